/* Stand-in for the Aperture crawling framework (not served by any registry): receives what a crawler finds. */
package org.semanticdesktop.aperture.crawler;

import java.io.File;

public interface CrawlerHandler {
	/** Called once for each file the crawl reaches. */
	void objectNew(File file);
}
