/*
 * Shows, in a one-column table under a title label, the keys of the map returned by
 * TalsaRex.getRunnablePluginThreads(). The constructor builds the table once through initView and
 * fillTable, so threads started or ended later do not appear until a new view is created.
 */
package org.talsaRex.ui.views;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.talsaRex.core.RCPPersistentPlugin;
import org.talsaRex.ui.TalsaRex;

/**
 * I get and show the names of all running runnable plugin threads
 *
 */
public class ShowRunnablesView  extends JPanel implements RCPPersistentPlugin {
	private static final long serialVersionUID = -7031202408620007977L;
	JTable m_RunnableTable;
	DefaultTableModel m_RunnableTableModel=new DefaultTableModel();
	
	JLabel m_TitleLabel=new JLabel("Runnable plugin threads up and running:");
	
	public ShowRunnablesView() {
		initView();
	}
	
	/**
	 * Initiate main panel with the titel label and the table
	 */
	private void initView(){
		// Must run before the scroll pane is added below, since fillTable is what creates
		// m_RunnableTable; otherwise a null table would be wrapped.
		fillTable();
		// A 30-pixel row holds the title and the second row takes the remaining height.
		double size[][] =
			{
				{TableLayout.FILL},
				{30, TableLayout.FILL}
			};		
		setLayout(new TableLayout(size));
		add(m_TitleLabel, "0,0, l, c");
		add(new JScrollPane(m_RunnableTable), "0,1, f, f");
		setPreferredSize(new Dimension(300,100));		        
	}
	
	/**
	 * I fill the table with the names.
	 */
	private void fillTable(){
		Vector<String> vColumnNames=new Vector<String>();
		vColumnNames.add("FileName");
		Vector<Vector<String>> vJarNameTableRows=new Vector<Vector<String>>();
			// Only each key goes into the table; the thread values are not read, and an empty map
			// leaves a table with just its header.
			for (Map.Entry<String, Thread> entry:TalsaRex.getRunnablePluginThreads().entrySet()) {
				Vector<String> vJarNameTableRow=new Vector<String>();
				vJarNameTableRow.add(entry.getKey());
				vJarNameTableRows.add(vJarNameTableRow);				
			}
		m_RunnableTable = new JTable(m_RunnableTableModel);
		m_RunnableTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Setting the data on the model after the table is created still updates the table,
		// because the table listens to this model.
		m_RunnableTableModel.setDataVector(vJarNameTableRows, vColumnNames);
	}
	
    /** 
     * Only method for testing.
     * @param args Not used.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame("RunnableView");
        ShowRunnablesView testView = new ShowRunnablesView();
        testView.setOpaque(true);
        frame.setContentPane(testView);
        frame.pack();
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
    
    /**
	 * Returns the fixed persistence ID of this view.
	 */
	public String getPersistenceID() throws Exception {
		return(new String("TestID"));
	}
	
	public void setPersistenceData(String strPersistenceID) throws Exception {
	}
}
