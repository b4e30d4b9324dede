/* Stand-in for the partner's ontology search UI library (not served by any registry): the
 * observation (kind 1, RadLex without anatomy below RID1) and disease (kind 2, ICD-10 below Entry)
 * class trees, taken from VisOntSearchSetup or else built from the OWL files. */
package com.siemens.scr.ids.treedisplay;

import com.siemens.scr.ids.search.common.VisOntSearchSetup;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import prefuse.util.ui.JPrefuseTree;

public class PrefuseTreeGenerator {

	private final int kind;
	private final JPrefuseTree tree;
	private final JPanel panel = new JPanel(new BorderLayout());

	/** Query Composer mode (true) or Fast Search mode: both show the same tree. */
	public PrefuseTreeGenerator(int kind, boolean composerMode) {
		this.kind = kind;
		VisOntSearchSetup setup = VisOntSearchSetup.getInstance();
		tree = new JPrefuseTree(kind == 1 ? TreeView.classTree(setup.getPropertiesTree(),
				"src/main/resources/ontology/radlex_owl_dl_without_anatomy.owl",
				"http://bioontology.org/projects/ontologies/radlex/radlex_owl_dl#RID1") : TreeView.classTree(
				setup.getDiseaseTree(), "src/main/resources/ontology/icd10.owl",
				"http://www.research-institute.example/~ontologist/ontologies/medico/icd10.owl#Entry"), "name");
		panel.add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	public JPanel getPanel() {
		return panel;
	}

	public JPrefuseTree getPropertyTree() {
		return tree;
	}

	public JPrefuseTree getDiseaseTree() {
		return tree;
	}

	/** 1 = observations, 2 = diseases. */
	public int getKind() {
		return kind;
	}
}
