package dfki.km.medico.semsearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classes ranked by distance from a searched concept.
 */
public class RankedSubclassList {

	private final List<RankedSubclass> list = new ArrayList<RankedSubclass>();

	public void add(RankedSubclass subclass) {
		list.add(subclass);
	}

	public List<RankedSubclass> getList() {
		return list;
	}

	/** Each URI with its lowest rank; with maxRank 0 only the concepts themselves. */
	public Map<String, Integer> toRankMap(int maxRank) {
		Map<String, Integer> ranks = new HashMap<String, Integer>();
		for (RankedSubclass s : list) {
			Integer old = ranks.get(s.getUri());
			if (s.getUri() != null && s.getRank() <= maxRank && (old == null || old > s.getRank())) {
				ranks.put(s.getUri(), s.getRank());
			}
		}
		return ranks;
	}
}
