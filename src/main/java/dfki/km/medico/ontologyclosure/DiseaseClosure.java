package dfki.km.medico.ontologyclosure;

/**
 * Disease concepts (list "disease") with ICD-10 subclasses.
 */
public class DiseaseClosure extends Closure {

	public DiseaseClosure(boolean queryExpansion) {
		super(queryExpansion, "disease");
	}

	@Override
	String configFile() {
		return CONF + "ICD.properties";
	}
}
