package dfki.km.medico.ontologyclosure;

/**
 * Imaging characteristics (list "observation") with RadLex subclasses.
 */
public class CharacteristicClosure extends Closure {

	public CharacteristicClosure(boolean queryExpansion) {
		super(queryExpansion, "observation");
	}

	@Override
	String configFile() {
		return CONF + "RadLex.properties";
	}
}
