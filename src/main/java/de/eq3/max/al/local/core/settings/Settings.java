package de.eq3.max.al.local.core.settings;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * A Properties map whose keys are loaded from and saved to the file named by getSettingsFileName.
 */
public abstract class Settings extends Properties {
	private static final long serialVersionUID = 2642929441539042001L;

	/**
	 * The file name under which these Settings are saved  
	 * @return file name
	 */
	public  abstract String getSettingsFileName();
		
	/**
	 * Retrieves the value for the given key as denoted in the
	 * Default.settings file 
	 * @param key the key to retrieve the value for
	 * @return the internal default value of the given key that is loaded from the JAR 
	 */
	protected String getDefaultValue(String key) {
		String result= null;
		// Reads the packaged file again on each call, with no caching. If the resource is
		// missing, getResourceAsStream returns null and the reader constructor throws
		// NullPointerException, which this catch does not handle.
		try (InputStreamReader reader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("Default.settings"),"UTF-8")) {
			Properties defaults = new Properties();
			defaults.load(reader);
			result = defaults.getProperty(key);
		} catch (IOException e) {
			// On an I/O error the value stays null, and callers that parse it may then fail.
			e.printStackTrace();
		}
		return result;
	}
}
