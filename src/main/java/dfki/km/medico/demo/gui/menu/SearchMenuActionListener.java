/*
 * Opens the search view chosen from the Search menu, picking it by the item's action command
 * string. Each view is built fresh and handed to TalsaRexPanelWrapper.wrap with a title. The
 * visual query composer and fast search views are built only when the static flag
 * RadSemMT.visualQueryComposerReady is true; otherwise a wait message is shown. Fast search also
 * gets an internal frame listener and a size derived from the main frame.
 */
package dfki.km.medico.demo.gui.menu;

import dfki.km.medico.demo.common.gui.TalsaRexPanelWrapper;
import dfki.km.medico.demo.gui.listener.QueryResultListInternalFrameListener;
import dfki.km.medico.demo.gui.search.FastSearchComposer;
import dfki.km.medico.demo.gui.search.FreeTextSearchActionListener;
import dfki.km.medico.demo.gui.search.FreeTextSearchAndResultPanel;
import dfki.km.medico.demo.gui.search.QueryAnnotationsComponent;
import dfki.km.medico.demo.gui.search.VisualQueryComposer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.talsaRex.ui.TalsaRex;
import org.talsaRex.ui.RadSemMT;

public class SearchMenuActionListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {

		String strActionCommand = e.getActionCommand();

		// The comparisons are case-sensitive and must match SearchMenu exactly; StructuredQuery is
		// the only command that starts with a capital letter.
		if (strActionCommand.equals("StructuredQuery")) {
			
			TalsaRexPanelWrapper.wrap(new FreeTextSearchAndResultPanel(), "Structured Query");
			
		} else if (strActionCommand.equals("searchForm")) {
		
			TalsaRexPanelWrapper.wrap(new QueryAnnotationsComponent(), "Semantic Search");

		}else if(strActionCommand.equals("queryComposer")) {

			
			if(RadSemMT.visualQueryComposerReady) {

				VisualQueryComposer visualQueryComposer = new VisualQueryComposer();

				// The free-text listener is built around this composer instance and registered on
				// that composer's button, so each opened composer has its own listener.
				ActionListener ftsal = new FreeTextSearchActionListener(visualQueryComposer);

				visualQueryComposer.addButtonActionListener(ftsal);
				
				TalsaRexPanelWrapper.wrap(visualQueryComposer, "Visual Query Composer");
				
			}else  {
				
				JOptionPane.showMessageDialog(null, "Data structures for Visual Query Composer are currently being loaded. Please wait for another 15-30 seconds!");
			
			}

		}else if(strActionCommand.equals("fastSearch")) {

			
			if(RadSemMT.visualQueryComposerReady) {

				// Fast Search Panel 
				FastSearchComposer ftsc = new FastSearchComposer();
				
				// Frame for displaying panel
				JInternalFrame frame = TalsaRexPanelWrapper.wrap(ftsc, "Fast Search");
				
				// a listener to check whether search result is open 
				frame.addInternalFrameListener(new QueryResultListInternalFrameListener()); 
				
				//panel size
				Dimension iFrameDimension = TalsaRex.m_MainFrame.getSize();
				// getSize returns a new Dimension, so editing it leaves the main frame unchanged.
				// Integer division removes a fifteenth of the height and a seventy-fifth of the
				// width: a 1200 by 900 main frame gives 900 - 60 = 840 high and 1200 - 16 = 1184
				// wide.
				iFrameDimension.height = iFrameDimension.height-iFrameDimension.height/15;
				iFrameDimension.width = iFrameDimension.width-iFrameDimension.width/75;
				
				frame.setPreferredSize(iFrameDimension);
				
				frame.setLocation(0, 0);
				
			}else  {
				
				JOptionPane.showMessageDialog(null, "Data structures for Visual Query Composer are currently being loaded. Please wait for another 15-30 seconds!");
			
			}

		}
		else {
			 // Any command not matched above, such as one renamed in SearchMenu, ends here and is
			 // only reported in a dialog.
			 JOptionPane.showMessageDialog(null, "No command implemented for " + strActionCommand);
		}
	}
}
