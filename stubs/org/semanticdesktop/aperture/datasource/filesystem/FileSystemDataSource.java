/* Stand-in for the Aperture crawling framework (not served by any registry): a file-system data source whose root is kept in its configuration. */
package org.semanticdesktop.aperture.datasource.filesystem;

import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.semanticdesktop.aperture.rdf.RDFContainer;

public class FileSystemDataSource {
	private static final URI ROOT_FOLDER = new URIImpl("http://aperture.semanticdesktop.org/ontology/sourceformats#rootFolder");

	private RDFContainer configuration;

	public void setConfiguration(RDFContainer configuration) {
		this.configuration = configuration;
	}

	/** A directory, crawled recursively, or a single file. */
	public void setRootFolder(String rootFolder) {
		configuration.put(ROOT_FOLDER, rootFolder);
	}

	public String getRootFolder() {
		return configuration.getString(ROOT_FOLDER);
	}
}
