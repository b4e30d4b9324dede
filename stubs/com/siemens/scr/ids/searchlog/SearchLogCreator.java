/* Stand-in for the partner's ontology search UI library (not served by any registry): the log of
 * Fast Search queries, one tab-separated line (time, anatomy, observation, disease) per search in
 * a file in the user's home, with how often each term was searched. */
package com.siemens.scr.ids.searchlog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class SearchLogCreator {

	private static final Logger logger = Logger.getLogger(SearchLogCreator.class);

	static final File LOG = new File(System.getProperty("user.home"), ".radsem-searchlog.tsv");

	private final Map<String, Integer> searchLogMap = new HashMap<String, Integer>();

	/** Reads the counts of the logged terms. */
	public void populateSearchLogMap() {
		searchLogMap.clear();
		if (!LOG.exists()) {
			return;
		}
		try {
			BufferedReader in = new BufferedReader(new FileReader(LOG));
			try {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					count(line.split("\t"));
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			logger.warn("Cannot read the search log " + LOG, e);
		}
	}

	/** Logs one search and counts its terms. */
	public void createSearchLogVO(String anatomy, String observation, String disease) {
		String[] record = { new Date().toString(), anatomy, observation, disease };
		count(record);
		try {
			FileWriter out = new FileWriter(LOG, true);
			try {
				out.write(record[0] + "\t" + anatomy + "\t" + observation + "\t" + disease + "\n");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			logger.warn("Cannot write the search log " + LOG, e);
		}
	}

	private void count(String[] record) {
		for (int i = 1; i < record.length; i++) {
			String term = record[i].trim().toLowerCase();
			if (term.length() > 0) {
				searchLogMap.put(term, getCount(term) + 1);
			}
		}
	}

	/** How often the term (any case) was searched. */
	public int getCount(String term) {
		Integer n = searchLogMap.get(term.toLowerCase());
		return n == null ? 0 : n;
	}
}
