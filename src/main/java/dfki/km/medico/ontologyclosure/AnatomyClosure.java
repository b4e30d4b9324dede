package dfki.km.medico.ontologyclosure;

import dfki.km.medico.common.config.Config;

/**
 * Anatomy concepts (list "fma"); RadLex subclasses when annotationOntologiesSet names radlex,
 * else FMA.
 */
public class AnatomyClosure extends Closure {

	public AnatomyClosure(boolean queryExpansion) {
		super(queryExpansion, "fma");
	}

	@Override
	String configFile() {
		String set = Config.getInstance().getProperty("annotationOntologiesSet");
		return CONF + (set != null && set.contains("radlex") ? "RadLex" : "FMA") + ".properties";
	}
}
