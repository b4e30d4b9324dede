package dfki.km.medico.demo.gui.listener;

import dfki.km.medico.demo.common.config.Setup;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Listener of the frames that show or feed the shared query results table. When such a frame is
 * closed, the table is forgotten, so the next search opens a new results frame.
 */
public class QueryResultListInternalFrameListener extends InternalFrameAdapter {

	@Override
	public void internalFrameClosed(InternalFrameEvent e) {
		Setup.getInstance().setQueryResultsTable(null);
	}
}
