/*
 * Checks the UriResolver singleton under the two shipped mapping configs, and checks that those
 * mappings agree with the ontologies. The first test switches config files and recreates the fma
 * list after each switch, then resolves labels in both directions and in two annotation languages.
 * The second builds one label-to-URI table from all five OWL files and asserts that each URI in
 * each configured list appears among the ontology URIs for that label.
 */
package dfki.km.medico.common.uriresolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

import dfki.km.medico.common.sayt.OWL2SAYTListML;
import dfki.km.medico.common.sayt.SAYTListML;

public class UriResolverTest {

	private static final String CONFIG = "src/main/resources/config/";

	private static final String HEART = "http://bioontology.org/projects/ontologies/radlex/radlex_owl_dl#RID1385";

	@Test
	public void resolvesUnderBothMappingsAndInThePreferredLanguage() {
		UriResolver resolver = UriResolver.getInstance();
		resolver.switchConfigFile(CONFIG + "saytMapping.properties");
		// The list is recreated after each config switch, so the fma list follows the active
		// mapping.
		resolver.createSaytInstance("fma");
		assertEquals("http://sig.biostr.washington.edu/fma3.0#Heart", resolver.getUriForLabel("heart"));

		resolver.switchConfigFile(CONFIG + "saytMapping-radlex.properties");
		resolver.createSaytInstance("fma");
		// Under the radlex mapping the German label resolves to the same class as the English one.
		assertEquals(HEART, resolver.getUriForLabel("Herz"));
		assertEquals(HEART, resolver.getSaytList("CHEST").getUri("heart"));
		// The language setting decides which label getLabelForUri returns for the same URI.
		resolver.setPreferredAnnotationLanguage("Deutsch");
		assertEquals("Herz", resolver.getLabelForUri(HEART));
		resolver.setPreferredAnnotationLanguage("en");
		assertEquals("heart", resolver.getLabelForUri(HEART));
	}

	@Test
	public void everyMappedLabelNamesItsClassInTheShippedOntologies() throws Exception {
		// A union over all the ontologies, so one label may map to URIs from several files.
		SAYTListML classes = new SAYTListML();
		for (String owl : new String[] { "ontology/radlex_owl_dl_anatomy.owl", "ontology/radlex_owl_dl_without_anatomy.owl",
				"ontology/icd10.owl", "ontology/fma_anatomy.owl", "extra-medico-classes-OWL-Full.owl" })
			for (Map.Entry<String, String[]> entry : new OWL2SAYTListML("src/main/resources/" + owl).getSAYTListML().getMap().entrySet())
				for (String uri : entry.getValue())
					classes.add(entry.getKey(), uri);
		for (String mapping : new String[] { "saytMapping.properties", "saytMapping-radlex.properties" }) {
			Properties lists = new Properties();
			lists.load(new FileInputStream(CONFIG + mapping));
			UriResolver.getInstance().switchConfigFile(CONFIG + mapping);
			// Every list named in the mapping file is built and checked.
			for (String name : lists.stringPropertyNames()) {
				UriResolver.getInstance().createSaytInstance(name);
				// Each URI of a list entry must be one of the URIs that the ontologies give for
				// that same label.
				for (Map.Entry<String, String[]> entry : UriResolver.getInstance().getSaytList(name).getMap().entrySet())
					assertTrue(mapping + " " + name + ": " + entry.getKey(),
							Arrays.asList(classes.getMap().get(entry.getKey())).containsAll(Arrays.asList(entry.getValue())));
			}
		}
	}
}
