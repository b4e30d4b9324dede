/*
 * Tests the query dispatcher, the anatomy subclass closure, two search forms and two result
 * renderers against in-memory triple stores. stores loads the anatomy ontology under AllOntologies
 * and builds a two-image annotation model under ImageAnnotations through region, which links each
 * image to one region carrying a concept and a float confidence. hits runs a query and flattens
 * its ranked results into one string so that each assertion compares a single value. Later tests
 * add statements to the same ImageAnnotations model, and SearchComposerTest calls stores for its
 * own setup.
 */
package dfki.km.medico.semsearch;

import static dfki.km.medico.demo.gui.image.ImageHandlerTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dfki.km.medico.common.exceptions.SemanticQueryException;
import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;
import dfki.km.medico.demo.gui.prefuse.PrefuseAnnotationsPanel;
import dfki.km.medico.demo.gui.search.FreeTextSearchAndResultPanel;
import dfki.km.medico.demo.gui.search.PatientQueryResult;
import dfki.km.medico.demo.gui.search.QueryAnnotationsComponent;
import dfki.km.medico.ontologyclosure.AnatomyClosure;
import dfki.km.medico.sparql.SparqlQueryDispatcher;
import dfki.km.medico.tsa.generated.unified.Image;
import dfki.km.medico.tsa.generated.unified.ImageAnnotation;
import dfki.km.medico.tsa.generated.unified.Patient;
import dfki.km.medico.tsa.generated.unified.Person;

import java.io.FileInputStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.lucene.queryParser.ParseException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * Search engine and the Search Form / Structured Query jobs on a small annotation store: a.png has
 * a left ventricle nodule (confidence 0.9), b.png a lung region (confidence 0.5).
 */
public class SemanticSearchTest {

	/**
	 * Namespace prefix of the anatomy concept URIs; tests strip it to compare bare concept names.
	 */
	static final String FMA = "http://sig.biostr.washington.edu/fma3.0#";

	@BeforeClass
	public static void stores() throws Exception {
		// Registered before the annotation store; the expansion of heart to the ventricles relies
		// on the subclass relations read from this file.
		TripleStoreConnection ontologies = new TripleStoreConnection();
		ontologies.getModel().readFrom(new FileInputStream("src/main/resources/ontology/fma_anatomy.owl"));
		TripleStoreConnectionManager.getInstance().setTripleStoreConnection("AllOntologies", ontologies);
		TripleStoreConnection annotations = new TripleStoreConnection();
		Model m = annotations.getModel();
		// a.png gets a left ventricle region at 0.9 and b.png a lung region at 0.5, so a
		// confidence floor of 0.8 keeps only a.png.
		region(m, "a.png", ImageAnnotation.ANATOMICALANNOTATION, FMA + "Left_ventricle", "0.9");
		// Only a.png's region gets a modifier, which is what lets property terms tell the two
		// images apart in dispatcherFieldsAndErrors.
		m.addStatement(new URIImpl("urn:r:a.png"), ImageAnnotation.MODIFIER, new URIImpl(
				"http://bioontology.org/projects/ontologies/radlex/radlex_owl_dl#RID3875"));
		region(m, "b.png", ImageAnnotation.ANATOMICALANNOTATION, FMA + "Lung", "0.5");
		TripleStoreConnectionManager.getInstance().setTripleStoreConnection("ImageAnnotations", annotations);
	}

	/**
	 * Adds three statements: the image has the region, the region has the concept under the given
	 * property, and the region has a float-typed confidence literal; the region URI comes from the
	 * file name, so two calls for one file share a region.
	 */
	static void region(Model m, String file, URI property, String concept, String confidence) {
		URI region = new URIImpl("urn:r:" + file);
		m.addStatement(new URIImpl("file:/data/" + file), Image.HASCOMPONENT, region);
		m.addStatement(region, property, new URIImpl(concept));
		m.addStatement(region, ImageAnnotation.CONFIDENCE, m.createDatatypeLiteral(confidence, new URIImpl(
				"http://www.w3.org/2001/XMLSchema#float")));
	}

	/**
	 * Each result becomes its file name with the data prefix stripped, followed directly by its
	 * rank, e.g. a.png at rank 2 gives a.png2; tokens are joined by spaces in result order and
	 * trimmed, so no results give the empty string.
	 */
	static String hits(String query, boolean expansion, float confidence) throws Exception {
		SparqlQueryDispatcher dispatcher = new SparqlQueryDispatcher();
		dispatcher.setUseQueryExpansion(expansion);
		dispatcher.setConfidence(confidence);
		StringBuilder s = new StringBuilder();
		for (QueryResult r : dispatcher.executeQuery(query).getList()) {
			s.append(r.getFileUri().toString().replace("file:/data/", "")).append(r.getRank()).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void dispatcherFieldsAndErrors() throws Exception {
		// No region is annotated with heart itself, so only the expanded query finds a.png, at
		// rank 1 for its left ventricle.
		assertEquals("", hits("anatomy:\"heart\"", false, 0f));
		assertEquals("a.png1", hits("anatomy:\"heart\"", true, 0f));
		// Results come ordered by rank: b.png at rank 1 before a.png at rank 2.
		assertEquals("b.png1 a.png2", hits("anatomyWithIndex:\"organ\"", true, 0f));
		// The 0.8 floor drops b.png at 0.5 and keeps a.png at 0.9, still at its expanded rank 2.
		assertEquals("a.png2", hits("anatomy:organ", true, 0.8f));
		// Direct matches without expansion get rank 0, and the capitalised term still finds the
		// left ventricle region.
		assertEquals("a.png0", hits("anatomy:\"Left Ventricle\" property:\"nodule\"", false, 0f));
		assertEquals("a.png0 b.png0", hits("anatomy:\"left ventricle\" OR anatomy:lung", false, 0f));
		assertEquals("b.png0", hits("anatomy:lung -property:nodule", false, 0f));
		// Each bad query must throw, and the catch that fires must belong to that query: a parse
		// error for the unclosed bracket, a query error for the unknown field, a class lookup
		// failure for the unknown concept; any other exception fails the test.
		for (String bad : new String[] { "anatomy:(heart", "colour:red", "anatomy:unicorn" }) {
			try {
				hits(bad, false, 0f);
				fail(bad);
			} catch (ParseException e) {
				assertEquals("anatomy:(heart", bad);
			} catch (SemanticQueryException e) {
				assertEquals("colour:red", bad);
			} catch (ClassNotFoundException e) {
				assertEquals("anatomy:unicorn", bad);
			}
		}
	}

	@Test
	public void closureRanksByDistance() {
		StringBuilder s = new StringBuilder();
		// With true the list holds heart at rank 0 and each ventricle at its distance, rank 1.
		for (RankedSubclass c : new AnatomyClosure(true).getRankedSubclasses("heart").getList()) {
			s.append(c.getUri().replace(FMA, "")).append(c.getRank()).append(' ');
		}
		// The two ventricles may come in either order, so that pair is swapped into a fixed order
		// before comparing.
		assertEquals("Left_ventricle1 Right_ventricle1 Heart0", s.toString().trim().replaceFirst(
				"Right_ventricle1 Left_ventricle1", "Left_ventricle1 Right_ventricle1"));
		// With false the closure is expected to return a single entry.
		assertEquals(1, new AnatomyClosure(false).getRankedSubclasses("heart").getList().size());
	}

	@Test
	public void searchFormAndStructuredQuery() throws Exception {
		final String[] pages = new String[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				QueryAnnotationsComponent form = new QueryAnnotationsComponent();
				search(form, JComboBox.class, "anatomyComboBox").setSelectedItem("heart");
				search(form, AbstractButton.class, "queryExpansionCheckBox").setSelected(true);
				search(form, AbstractButton.class, "Search").doClick();
				pages[0] = search(form, JEditorPane.class, "searchResultTable").getText();
				// The form resolves the heart label to the full concept URI.
				pages[1] = form.getQueryResultsTable().getAnatomySearchConcept();

				FreeTextSearchAndResultPanel structured = new FreeTextSearchAndResultPanel();
				// At confidence 0 the dispatcher returns both images for this OR query, but this
				// panel is expected to return only a.png.
				search(structured, JTextField.class, "SearchTerms").setText("anatomy:lung OR anatomy:\"left ventricle\"");
				search(structured, AbstractButton.class, "Search").doClick();
				pages[2] = search(structured, JEditorPane.class, "searchResultTable").getText();
			}
		});
		assertTrue(pages[0], pages[0].contains("a.png") && pages[0].contains("explain://r0"));
		assertEquals(FMA + "Heart", pages[1]);
		assertTrue(pages[2], pages[2].contains("a.png") && !pages[2].contains("b.png")); // b.png below certainty 0.8
	}

	@Test
	public void patientWithoutFirstNameOrAllergyIsRendered() {
		// The patient gets only a surname, with no first name and no allergy statements.
		Model m = TripleStoreConnectionManager.getInstance().getConnectionByName("ImageAnnotations").getModel();
		URI patient = new URIImpl("urn:patient:1"), person = new URIImpl("urn:person:1");
		m.addStatement(patient, Patient.REFERTOPERSON, person);
		m.addStatement(person, Person.SURNAME, "DOE");
		// The missing first name leaves two spaces before DOE, and the allergy line stays empty.
		assertEquals("<div>\nName:  DOE<br/>Allergies: <br/></div>\n", new PatientQueryResult(1, patient).getHTML());
	}

	@Test
	public void annotationGraphExpands() throws Exception {
		SparqlQueryDispatcher dispatcher = new SparqlQueryDispatcher();
		// The graph of result r0 starts with two nodes; Expand on a panel built around this same
		// graph object is expected to add two, which is why the count is read from graph again.
		final prefuse.data.Graph graph = dispatcher.executeQuery("anatomy:lung").get("r0").getPrefuseGraph();
		assertEquals(2, graph.getNodeCount());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				search(new PrefuseAnnotationsPanel(graph), AbstractButton.class, "Expand").doClick();
			}
		});
		assertEquals(4, graph.getNodeCount());
	}
}
