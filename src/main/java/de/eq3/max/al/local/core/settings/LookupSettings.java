/*
 * Keeps the lookup URL in the shared max.settings properties and falls back to the bundled default
 * whenever the saved value is null or empty.
 */
package de.eq3.max.al.local.core.settings;

public class LookupSettings extends Settings {

	private static final long serialVersionUID = -6880296858670719602L;

	private static final String CURRENTLOOKUPURL = "LookupURL";
	
	public String getCurrentLookupUrl(){
		String url =  getProperty(CURRENTLOOKUPURL);
		if(url == null || url.isEmpty()){
			url = getDefaultValue(CURRENTLOOKUPURL);
		}
		return url;
	}
	
	
	public void setCurrentLookupUrl(String url) {
		put(CURRENTLOOKUPURL, url);
	}

	@Override
	public String getSettingsFileName() {
		return "max.settings";
	}

}
