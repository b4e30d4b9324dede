/* Stand-in for the partner's ontology search UI library (not served by any registry): the shared
 * state of its search panels - the central model set, the three class trees built at start
 * (prefuse Trees with the node columns "name" and "uri", see OWLTreeConverterThread) and the
 * Fast Search panel that tree actions add terms to. */
package com.siemens.scr.ids.search.common;

import org.ontoware.rdf2go.model.ModelSet;

import prefuse.data.Tree;

import com.siemens.scr.ids.search.ui.FreeTextSearchPanel;

public class VisOntSearchSetup {

	private static final VisOntSearchSetup instance = new VisOntSearchSetup();

	private ModelSet centralModelSet;

	private Tree anatomyTree;

	private Tree propertiesTree;

	private Tree diseaseTree;

	private FreeTextSearchPanel fastSearchPanel;

	public static VisOntSearchSetup getInstance() {
		return instance;
	}

	public void setCentralModelSet(ModelSet centralModelSet) {
		this.centralModelSet = centralModelSet;
	}

	public Tree getAnatomyTree() {
		return anatomyTree;
	}

	public void setAnatomyTree(Tree anatomyTree) {
		this.anatomyTree = anatomyTree;
	}

	public Tree getPropertiesTree() {
		return propertiesTree;
	}

	public void setPropertiesTree(Tree propertiesTree) {
		this.propertiesTree = propertiesTree;
	}

	public Tree getDiseaseTree() {
		return diseaseTree;
	}

	public void setDiseaseTree(Tree diseaseTree) {
		this.diseaseTree = diseaseTree;
	}

	public FreeTextSearchPanel getFastSearchPanel() {
		return fastSearchPanel;
	}

	public void setFastSearchPanel(FreeTextSearchPanel fastSearchPanel) {
		this.fastSearchPanel = fastSearchPanel;
	}
}
