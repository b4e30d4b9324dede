/*
 * Extracts the sample DICOM headers into a fresh triple store connection and installs a Fresnel
 * visualisation model built from the lens file and the ontology. It then checks the HTML that a
 * MetadataPanel renders for one chest image. Next it deletes the links of the image, series, study
 * and patient chain one predicate at a time, cumulatively. After each deletion it checks how far
 * MetadataResolver still resolves, and that a panel can still be constructed.
 */
package dfki.km.medico.model;

import static dfki.km.medico.demo.gui.image.ImageHandlerTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dfki.km.medico.common.resources.MedicoResource;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.common.config.Setup;
import dfki.km.medico.demo.gui.dicommeta.DicomExtractor;
import dfki.km.medico.demo.gui.metadata.MetadataPanel;
import dfki.km.medico.demo.gui.metadata.MetadataResolver;
import dfki.km.medico.tsa.generated.unified.DicomImage;
import dfki.km.medico.tsa.generated.unified.Image;
import dfki.km.medico.tsa.generated.unified.Study;

import java.io.File;

import javax.swing.JEditorPane;

import org.junit.Test;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.Variable;

public class FresnelVizModelTest {

	@Test
	public void metadataPanelRendersTheHeaderOfTheImageThroughTheLenses() throws Exception {
		TripleStoreConnection tsc = new TripleStoreConnection();
		// The connection is registered under ImageAnnotations so that anything asking the manager
		// for that name gets this store.
		TripleStoreConnectionManager.getInstance().setTripleStoreConnection("ImageAnnotations", tsc);
		File file = new File("src/main/resources/sampleData/2DDICOM/Chest/CT_1.dcm");
		// Extraction walks the whole 2DDICOM folder, so both the chest image and the hand image
		// are in the store.
		new DicomExtractor(new File("src/main/resources/sampleData/2DDICOM"), tsc).startExtraction();
		FresnelVizModel fresnel = new FresnelVizModel(new File("src/main/resources/data/fresnel/fresnel.n3"));
		fresnel.addOntology(new File("src/main/resources/data/fresnel/unified.owl"));
		Setup.getInstance().setFresnelVis(fresnel);

		MetadataPanel first = new MetadataPanel(new MedicoResource(file).getRDF2GoURI());
		String html = search(first, JEditorPane.class, null).getText();
		// The values are taken from the chest file's header, along with its file name, CT_1.dcm.
		for (String shown : new String[] { "Thorax axial", "CT", "CT Chest", "2009-03-12", "JOHN", "DOE", file.getName() }) {
			assertTrue(shown + " in " + html, html.contains(shown));
		}
		// the lenses hide rdf:type
		assertTrue(html, !html.contains("<b>type</b>"));
		// a second panel leaves the first as it was
		new MetadataPanel(new MedicoResource(new File("src/main/resources/sampleData/2DDICOM/Hand/4_JAKLSA.dcm")).getRDF2GoURI());
		assertTrue(search(first, JEditorPane.class, null).getText().contains("Thorax axial"));

		// where a link of the chain is missing, the resolver stops there and the panel is still built
		String[] found = { "image series study", "image series", "image", "" };
		URI[] links = { Study.PARTICIPATINGPATIENT, Study.CONTAINSSERIES, Image.CONTAINEDINSERIES, DicomImage.REFERENCEFILE };
		for (int i = 0; i < links.length; i++) {
			tsc.getModelSet().removeStatements(Variable.ANY, Variable.ANY, links[i], Variable.ANY);
			// This panel is built only to show that construction still succeeds with the chain
			// cut.
			new MetadataPanel(new MedicoResource(file).getRDF2GoURI());
			MetadataResolver mr = new MetadataResolver(new MedicoResource(file).getRDF2GoURI());
			assertEquals(found[i], ((mr.getImage() != null ? "image " : "") + (mr.getSeries() != null ? "series " : "")
					+ (mr.getStudy() != null ? "study " : "") + (mr.getPatient() != null ? "patient" : "")).trim());
		}
	}
}
