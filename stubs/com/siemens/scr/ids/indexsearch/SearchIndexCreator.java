/* Stand-in for the partner's ontology search UI library (not served by any registry): the index
 * of the concepts that annotate images in the ImageAnnotations store (their lowercase labels); the
 * search fields offer these first. */
package com.siemens.scr.ids.indexsearch;

import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.common.uriresolver.UriResolver;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;

import java.util.HashSet;
import java.util.Set;

import org.ontoware.rdf2go.model.QueryRow;

public class SearchIndexCreator {

	private static Set<String> annotatedLabels;

	/** Re-reads the annotation concepts from the store. */
	public void updateImageAnnotations() {
		Set<String> labels = new HashSet<String>();
		String query = "SELECT DISTINCT ?c WHERE { ?r " + ImageAnnotation.ANATOMICALANNOTATION.toSPARQL() + "|"
				+ ImageAnnotation.DISEASEANNOTATION.toSPARQL() + "|" + ImageAnnotation.MODIFIER.toSPARQL() + " ?c }";
		for (QueryRow row : TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations")
				.getModelSet().sparqlSelect(query)) {
			String label = UriResolver.getInstance().getLabelForUri(row.getValue("c").toString());
			if (label != null) {
				labels.add(label.toLowerCase());
			}
		}
		annotatedLabels = labels;
	}

	/** The labels of the annotation concepts, read on first use. */
	public static synchronized Set<String> getAnnotatedLabels() {
		if (annotatedLabels == null) {
			new SearchIndexCreator().updateImageAnnotations();
		}
		return annotatedLabels;
	}
}
