/*
 * Shows the controller's history vector as a wrapping list. Selecting an entry maps its text to a
 * concept through the controller, makes that concept the exploration concept and resets
 * exploration mode. The selection is then cleared so the same entry can be picked again.
 */
package dfki.km.medico.demo.gui.explanation;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HistoryPanel extends JPanel implements Vocabulary, ListSelectionListener {

  private JList m_JList;
  private ExplanationControl m_Control;
  private JScrollPane m_ListScroller;

  public HistoryPanel(ExplanationControl control) {
    m_Control = control;
    setLayout(new GridLayout(1, 1));
    setBorder(BorderFactory.createTitledBorder(""));
    m_JList = new JList();
    m_JList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    m_JList.setLayoutOrientation(JList.VERTICAL_WRAP);
    // With VERTICAL_WRAP, -1 fills as many rows as fit the visible height before wrapping into a
    // new column.
    m_JList.setVisibleRowCount(-1);
    m_JList.addListSelectionListener(this);
    m_JList.setListData(m_Control.getHistoryVector());
    m_JList.setPreferredSize(null);
    m_ListScroller = new JScrollPane(m_JList);
    m_ListScroller.setPreferredSize(new Dimension(100, 80));
    add(m_ListScroller);
  }

  public void valueChanged(ListSelectionEvent e) {
    // Ignores events from other sources and selections made before a controller exists.
    if (m_Control != null && e.getSource() == m_JList) {
      Object object = m_JList.getSelectedValue();
      if (object != null) {
        String concept = m_Control.getHistoryConcept(object.toString());
        m_Control.setExplorationConcept(concept);
        m_Control.resetExplorationMode();
        // Clearing fires valueChanged again with no selection, which the null check above ignores.
        m_JList.clearSelection();
        repaint();
      }
    }
  }

  /**
   * Reloads the list data only when the history vector is empty; otherwise it just repaints the
   * horizontal scrollbar.
   */
  public void manageHistory() {
    if (m_Control.getHistoryVector().size() == 0) {
      m_JList.setListData(m_Control.getHistoryVector());
    }
    m_ListScroller.getHorizontalScrollBar().repaint();
  }
}
