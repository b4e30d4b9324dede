/*
 * Holds the UI titles, mode codes and relation labels used by the explanation panels. Classes that
 * implement the interface, such as TransitivityPanel, use them without qualification.
 */
package dfki.km.medico.demo.gui.explanation;

import org.ontoware.rdf2go.vocabulary.RDFS;

public interface Vocabulary {

	public final static String TELEPORTING_BUTTON_TITLE = "Teleporting";
	
	public final static String EXPLORATION_BUTTON_TITLE = "Exploration";
	
	public final static String PART_OF_BOX_TITLE = "part-of";

	public final static String SUB_CLASS_BOX_TITLE = "is-a";

	public final static String RELATION_PANEL_TITLE = "Relation";

	public final static String TRANSITIVITY_PANEL_TITLE = "Transitivity";

	public final static String MODE_PANEL_TITLE = "Mode";
	
	public final static String HISTORY_PANEL_TITLE = "History";

	public final static String EXPLORATION_PANEL = "Exploration";

	public final static String LINK_PANEL = "Link";

	/**
	 * Mode codes are boxed Integer values, so compare them with equals rather than ==.
	 */
	public final static Integer EXPLORATION_MODE = 1;

	public final static Integer TELEPORTING_MODE = 2;

	/**
	 * The RDFS subClassOf URI in string form, for comparing against relation strings.
	 */
	public final static String SUBCLASSOF_STRING = RDFS.subClassOf.toString();
	
	public final static String SUBCLASS_OF_LABEL = " is-a ";
	
	public final static String PART_OF_LABEL = " part-of ";

}
