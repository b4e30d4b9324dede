/* Stand-in for the Aperture crawling framework (not served by any registry): walks a file or directory tree and hands each file to the handler. */
package org.semanticdesktop.aperture.crawler.filesystem;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.semanticdesktop.aperture.accessor.impl.DefaultDataAccessorRegistry;
import org.semanticdesktop.aperture.crawler.CrawlerHandler;
import org.semanticdesktop.aperture.datasource.filesystem.FileSystemDataSource;

public class FileSystemCrawler {
	private FileSystemDataSource source;
	private CrawlerHandler handler;

	public void setDataSource(FileSystemDataSource source) {
		this.source = source;
	}

	public void setDataAccessorRegistry(DefaultDataAccessorRegistry registry) {
	}

	public void setCrawlerHandler(CrawlerHandler handler) {
		this.handler = handler;
	}

	/** Hands every non-hidden file below the root (or the root file itself) to the handler, in name order. */
	public void crawl() throws IOException {
		File root = new File(source.getRootFolder());
		if (!root.exists()) {
			throw new IOException("No such file or directory: " + root);
		}
		crawl(root);
	}

	private void crawl(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children == null) {
				return;
			}
			Arrays.sort(children);
			for (File child : children) {
				if (!child.isHidden()) {
					crawl(child);
				}
			}
		} else {
			handler.objectNew(file);
		}
	}
}
