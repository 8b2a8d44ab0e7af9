/*
 * Stores the server port as a string in max.settings; a missing key yields null, since no default
 * is consulted.
 */
package de.eq3.max.al.local.core.settings;

public class ServerSettings extends Settings {
	
	private static final long serialVersionUID = 2772024830143767372L;

	public static final String PORTKEY = "ServerPort";
	
	public String getPort(){
		return getProperty(PORTKEY);
	}
	
	
	public void setPort(String port){
		put(PORTKEY, port);
	}

	@Override
	public String getSettingsFileName() {
		return "max.settings";
	}

}
