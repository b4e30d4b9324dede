/*
 * Contract for a view that runs retrieval, returns string-score pairs and displays them.
 */
package dfki.km.medico.retrieval.gui;

import java.util.List;
import java.util.Map;

public interface ResultView
{
	public abstract List<Map.Entry<String, Float>> getResults();

	public abstract boolean retrieve();

	public abstract void showResults();
}
