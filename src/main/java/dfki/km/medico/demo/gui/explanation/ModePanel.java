/*
 * Radio-button panel that both shows and switches the ExplanationControl's mode. A selection calls
 * the matching reset on the control, and setButtons then reads the mode back, so the buttons
 * follow whatever mode the control ends in.
 */
package dfki.km.medico.demo.gui.explanation;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Two radio buttons that show the control's mode. They are in a ButtonGroup, so clicking the
 * selected one keeps it selected; setButtons makes them match the mode.
 */
public class ModePanel extends JPanel implements Vocabulary, ItemListener
{

  private JRadioButton     m_Exploration;

  private JRadioButton     m_Teleporting;

  private ExplanationControl  m_Control;

  public ModePanel(ExplanationControl control)
  {
    super();
    m_Control = control;
    setLayout(new GridLayout(2, 1));
    setBorder(BorderFactory.createTitledBorder(MODE_PANEL_TITLE));
    m_Teleporting = new JRadioButton(TELEPORTING_BUTTON_TITLE);
    m_Exploration = new JRadioButton(EXPLORATION_BUTTON_TITLE);
    ButtonGroup group = new ButtonGroup();
    group.add(m_Teleporting);
    group.add(m_Exploration);
    // Runs before the listeners are attached, so setting the first selection sends no reset to the
    // control.
    setButtons();
    m_Teleporting.addItemListener(this);
    m_Exploration.addItemListener(this);
    add(m_Teleporting);
    add(m_Exploration);
  }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    if (m_Control != null)
    {
      // The ButtonGroup also sends a DESELECTED event for the other button; only SELECTED events
      // act, so one click gives one reset.
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
        if (e.getSource() == m_Exploration)
        {
          m_Control.resetExplorationMode();
        }
        else if (e.getSource() == m_Teleporting)
        {
          m_Control.resetTeleportingMode();
        }        
        setButtons();
      }
    }
  }
  
  /**
   * Reads m_Control without a null check, so the constructor needs a non-null control. A mode
   * equal to neither constant leaves both buttons as they are.
   */
  public void setButtons()
  {
    if (m_Control.getMode() == TELEPORTING_MODE.intValue())
    {
      m_Exploration.setSelected(false);
      m_Teleporting.setSelected(true);
    }
    else if (m_Control.getMode() == EXPLORATION_MODE.intValue())
    {
      m_Exploration.setSelected(true);
      m_Teleporting.setSelected(false);
    }
  }
  
  /**
   * Only the exploration button is switched; the teleporting button stays enabled.
   */
  public final void enableButtons(boolean enable)
  {
    m_Exploration.setEnabled(enable);
  }


}
