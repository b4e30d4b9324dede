/*
 * Builds the "Search" menu with four items whose action commands are searchForm, StructuredQuery,
 * queryComposer and fastSearch. All four share one SearchMenuActionListener, which branches on
 * those exact strings, so a command renamed here must also be renamed there or the listener shows
 * its "No command implemented" message.
 */
package dfki.km.medico.demo.gui.menu;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Search menu
 */
public class SearchMenu extends JMenu{

	private static final long serialVersionUID = -9185402374223845350L;

	public SearchMenu()
	{
		super("Search");
		
		// One listener instance serves every item; it has no fields, so sharing it carries no
		// state between items.
		ActionListener searchMenuActionListener = new SearchMenuActionListener();
		
		JMenuItem searchForm = new JMenuItem("Search Form");
			searchForm.setActionCommand("searchForm");
			searchForm.addActionListener(searchMenuActionListener);
			add(searchForm);
			
		JMenuItem searchStructured = new JMenuItem("Structured Query");
			searchStructured.setActionCommand("StructuredQuery");
			searchStructured.addActionListener(searchMenuActionListener);
			add(searchStructured);
			
		JMenuItem queryComposer = new JMenuItem("Query Composer");
			queryComposer.setActionCommand("queryComposer");
			queryComposer.addActionListener(searchMenuActionListener);
			add(queryComposer);
			
		JMenuItem fastSearch = new JMenuItem("Fast Search");
			fastSearch.setActionCommand("fastSearch");
			fastSearch.addActionListener(searchMenuActionListener);
			add(fastSearch);

	}
}
