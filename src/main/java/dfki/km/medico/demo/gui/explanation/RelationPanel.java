/*
 * Two check boxes that mirror the ExplanationControl's sub-class and part-of relation flags; both
 * start selected. A change that differs from the control's flag stores the new flag and resets
 * exploration mode.
 */
package dfki.km.medico.demo.gui.explanation;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class RelationPanel extends JPanel implements Vocabulary, ItemListener
{

  private ExplanationControl  m_Control;

  private JCheckBox        m_SubClassBox;

  private JCheckBox        m_PartOfBox;

  public RelationPanel(ExplanationControl control)
  {
    m_Control = control;
    setLayout(new GridLayout(2, 1));
    setBorder(BorderFactory.createTitledBorder(RELATION_PANEL_TITLE));
    m_SubClassBox = new JCheckBox(SUB_CLASS_BOX_TITLE);
    // Set before the listeners are attached, so the starting state calls nothing on the control.
    m_SubClassBox.setSelected(true);
    m_PartOfBox = new JCheckBox(PART_OF_BOX_TITLE);
    m_PartOfBox.setSelected(true);
    m_SubClassBox.addItemListener(this);
    m_PartOfBox.addItemListener(this);
    add(m_SubClassBox);
    add(m_PartOfBox);
  }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    if (m_Control != null)
    {
      if (e.getSource() == m_SubClassBox)
      {
        // Comparing with the control's flag means an event whose state already matches, e.g. one
        // from a programmatic change, triggers no reset.
        if (m_SubClassBox.isSelected() != m_Control.isSubClassRel())
        {
          m_Control.setSubClassRel(m_SubClassBox.isSelected());
          m_Control.resetExplorationMode();
        }
      }
      else if (e.getSource() == m_PartOfBox)
      {
        if (m_PartOfBox.isSelected() != m_Control.isPartOfRel())
        {
          m_Control.setPartOfRel(m_PartOfBox.isSelected());
          m_Control.resetExplorationMode();
        }        
      }
    }
  }
  
  public final void enableButtons(boolean enable)
  {
    m_PartOfBox.setEnabled(enable);
    m_SubClassBox.setEnabled(enable);
  }


}
