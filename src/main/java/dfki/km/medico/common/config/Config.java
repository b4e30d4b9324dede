package dfki.km.medico.common.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Application-wide settings, read once from
 * <code>src/main/resources/config/application.properties</code> (relative to the working
 * directory). Changes made with {@link #setProperty(String, String)} live in memory only.
 */
public class Config {

	private static final Logger logger = Logger.getLogger(Config.class);

	public static final String CONFIG_FILE = "src/main/resources/config/application.properties";

	private static Config instance = null;

	private final Properties properties = new Properties();

	protected Config() {
		try {
			InputStream in = new FileInputStream(CONFIG_FILE);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			logger.error("Could not read " + CONFIG_FILE + ": " + e);
		}
	}

	public static synchronized Config getInstance() {
		if (instance == null) {
			instance = new Config();
		}
		return instance;
	}

	/**
	 * @return the value, or null if the key is not set
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	public boolean containsProperty(String key) {
		return properties.containsKey(key);
	}
}
