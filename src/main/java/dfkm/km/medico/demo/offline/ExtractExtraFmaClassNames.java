/*
 * Offline step run by hand: configures log4j, converts the extra OWL class file into a SAYT list
 * and stores it at the path RadSemMT later adds to the fma list.
 */
package dfkm.km.medico.demo.offline;

import dfki.km.medico.common.sayt.OWL2SAYTListML;
import dfki.km.medico.common.sayt.SAYTListML;

import org.apache.log4j.PropertyConfigurator;

public class ExtractExtraFmaClassNames
{
	private static String inputFile = "src/main/resources/extra-medico-classes-OWL-Full.owl";

	public static void main(String[] args)
	{
		PropertyConfigurator.configure("src/main/resources/config/log4j.properties");
		OWL2SAYTListML converter = new OWL2SAYTListML(inputFile);
		SAYTListML newList = converter.getSAYTListML();
		newList.store("src/main/resources/data/sayt/extra-medico-classes.sayt2");
	}
}
