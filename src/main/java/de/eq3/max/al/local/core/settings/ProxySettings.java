/*
 * Reads and writes the proxy host, port and on/off flag as plain strings in max.settings, with no
 * fallback to bundled defaults.
 */
package de.eq3.max.al.local.core.settings;

public class ProxySettings extends Settings {
	

	private static final long serialVersionUID = 5684737756503752289L;

	private static final String HOSTNAMEKEY = "ProxyHostname";

	private static final String PORTKEY = "ProxyPort";

	private static final String ISACTIVATEDKEY = "ProxyActivated";

	public boolean isActivated() {
		// Boolean.parseBoolean yields false for a missing key or for any text other than "true" in
		// any case, so an unset flag means the proxy is off.
		return Boolean.parseBoolean(getProperty(ISACTIVATEDKEY));
	}

	public String getHostName() {
		return getProperty(HOSTNAMEKEY);
	}

	public String getPort() {
		return getProperty(PORTKEY);
	}
	
	public void setActivated(boolean isActivated){
		put(ISACTIVATEDKEY, new Boolean(isActivated).toString());
	}
	
	public void setHostName(String hostName){
		put(HOSTNAMEKEY, hostName);
	}
	
	public void setPort(String port){
		put(PORTKEY, port);
	}

	@Override
	public String getSettingsFileName() {
		return "max.settings";
	}
}
