package dfki.km.medico.semsearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Results in rank order, each also found by the key its links carry.
 */
public class QueryResultList {

	private final List<QueryResult> list = new ArrayList<QueryResult>();
	private final Map<String, QueryResult> byKey = new HashMap<String, QueryResult>();

	public List<QueryResult> getList() {
		return list;
	}

	public QueryResult get(String key) {
		return byKey.get(key);
	}

	/** Appends the result; an image result gets the next key ("r0", "r1", ...). */
	public void add(QueryResult result) {
		if (result instanceof ImageQueryResult) {
			String key = "r" + list.size();
			((ImageQueryResult) result).setKey(key);
			byKey.put(key, result);
		}
		list.add(result);
	}

	public void sort() {
		Collections.sort(list);
	}
}
