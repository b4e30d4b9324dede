/*
 * Two check boxes let the user switch transitive is-a and part-of relations on or off; both start
 * ticked. When the panel is built with a control, the boxes are first synced from it. After that,
 * a toggle that differs from the control's flag writes the flag and resets exploration mode.
 */
package dfki.km.medico.demo.gui.explanation;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class TransitivityPanel extends JPanel implements Vocabulary, ItemListener {

	private ExplanationControl m_Control;

	private JCheckBox m_SubClassBox;

	private JCheckBox m_PartOfBox;

	public TransitivityPanel() {

		setLayout(new GridLayout(2, 1));

		setBorder(BorderFactory.createTitledBorder(TRANSITIVITY_PANEL_TITLE));

		m_SubClassBox = new JCheckBox(SUB_CLASS_BOX_TITLE);
		m_SubClassBox.setSelected(true);

		m_PartOfBox = new JCheckBox(PART_OF_BOX_TITLE);
		m_PartOfBox.setSelected(true);

		m_SubClassBox.addItemListener(this);
		m_PartOfBox.addItemListener(this);

		add(m_SubClassBox);
		add(m_PartOfBox);
	}

	/**
	 * setBoxes must run after m_Control is set because it reads the control. Its setSelected calls
	 * may fire itemStateChanged, but each box then already matches the control's flag, so no reset
	 * follows.
	 */
	public TransitivityPanel(ExplanationControl control) {

		this();
		m_Control = control;

		setBoxes();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {

		// With the no-arg constructor the control stays null, and toggles only change the boxes.
		if (m_Control != null) {

			if (e.getSource() == m_SubClassBox) {
				if (m_SubClassBox.isSelected() != m_Control.isSubClassTrans()) {
					m_Control.setSubClassTrans(m_SubClassBox.isSelected());
					reset();
				}

			} else if (e.getSource() == m_PartOfBox) {
				if (m_PartOfBox.isSelected() != m_Control.isPartOfTrans()) {
					m_Control.setPartOfTrans(m_PartOfBox.isSelected());
					reset();
				}
			}
		}
	}

	private final void setBoxes() {

		m_PartOfBox.setSelected(m_Control.isPartOfTrans());
		m_SubClassBox.setSelected(m_Control.isSubClassTrans());
	}

	private final void reset() {

		m_Control.resetExplorationMode();
	}

	public final void enableButtons(boolean enable) {

		m_PartOfBox.setEnabled(enable);
		m_SubClassBox.setEnabled(enable);
	}

}
