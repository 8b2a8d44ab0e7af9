package de.eq3.max.al.local.core.settings;

/**
 * Settings for the MAX! Application 
 */
public class ApplicationSettings extends Settings {

	/**
	 * Properties is Serializable; this id keeps serialized instances compatible as long as the
	 * class stays compatible.
	 */
	private static final long serialVersionUID = -633823645908581275L;

	public static final String LOCALE = "Locale";

	/**
	 * Number of days to retain log files
	 */
	public static final String SWIPE_LOG_FILE_OLDER_THAN_DAYS = "SwipeLogsOlderThanDays";

	/**
	 * Set to true to enable or false to disable proxy settings for the tray version
	 */
	public static final String TRAY_ENABLE_PROXY_SETTINGS = "TrayEnableProxySettings";

	/**
	 * Set to true to enable or false to disable system profiler func. for the tray version
	 */
	public static final String TRAY_ENABLE_SYSTEM_PROFILER = "TrayEnableSystemProfiler";
	
	/**
	 * E-Mail address for the system profiler
	 */
	public static final String SYSTEM_PROFILER_EMAIL = "SystemProfilerEMail";
	
	/**
	 * URL of MAX! notification provider
	 */
	public static final String NOTIFICATION_PROVIDER_URL = "NotificationProviderURL";
	
	/**
	 * Show interactive splash screen at startup
	 */
	public static final String SHOW_INTERACTIVE_SPLASH = "ShowInteractiveSplash";
	
	/**
	 * URL of MAX! Update provider
	 */
	public static final String UPDATE_URL = "UpdateURL";
	
	/**
	 * IP address of the network card used for connecting to the cube
	 */
	public static final String LOCAL_IP_ADDRESS = "LocalIPAddress";
	
	/**
	 * IP address of the connected cube
	 */
	public static final String CUBE_IP_ADDRESS = "CubeIPAddress";
	
	/**
	 * Serial no of the connected cube
	 */
	public static final String CUBE_SERIAL_NO = "CubeSerialNo";
	
	/**
	 * FW Version of the connected cube
	 */
	public static final String CUBE_FW_VERSION = "CubeFWVersion";
	
	
	/**
	 * Retrieve the currently configured locale. If no locale was yet set, the current user's 
	 * language is returned.  
	 * @return the current locale
	 */        
	public String getLocale() {
		// Null and empty are treated alike, so saving an empty Locale value still falls back to
		// the defaults below.
		String locale = getProperty(LOCALE);
		if (locale == null || locale.isEmpty()){
			// Assumes the JVM sets user.language; if it were null, the equalsIgnoreCase call below
			// would throw.
			String userLang = System.getProperty("user.language");
			
			String defaultLang =  getDefaultValue(LOCALE);
						
			// Both branches pick a value that is equal ignoring case, so the result is effectively
			// the user language either way; only the letter case can differ.
			if(!userLang.equalsIgnoreCase(defaultLang)){
				locale = userLang;
			}
			else{
				locale = defaultLang;
			}
		}
		return locale;
	}

	/**
	 * Sets the locale as the current one.
	 * @param locale
	 */
	public void setLocale(String locale) {
		put(LOCALE, locale);
	}

	/**
	 * Returns the local network adapter IP address that is assigned to the connected MAX! Cube
	 */        
	public String getLocalIpAddress(){
		return getProperty(LOCAL_IP_ADDRESS);
	}

	/**
	 * Set the local network adapter IP address that is assigned to the connected MAX! Cube
	 * 
	 * @param currentIpAddress The IP address within the subnet the MAX! Cube is connected to 
	 */
	public void setLocalIpAddress(String currentIpAddress){
		put(LOCAL_IP_ADDRESS, currentIpAddress);
	}
	
	
	/**
	 * Returns the IP address of the connected MAX! Cube
	 */
	public String getCubeIpAddress(){
		return getProperty(CUBE_IP_ADDRESS);
	}
	
	/**
	 * Sets the IP address of the connected MAX! Cube
	 */
	public void setCubeIpAddress(String ip){
		put(CUBE_IP_ADDRESS, ip);
	}
	
	
	/**
	 * Returns the Firmware Version number of the connected MAX! Cube
	 */
	public int getCubeFwVersion(){
		// No fallback: a missing key gives parseInt(null) and a non-numeric value gives
		// NumberFormatException, so set the version before calling this.
		String value =  getProperty(CUBE_FW_VERSION);
		return Integer.parseInt(value);
		
	}
	
	/**
	 * Set the FW version number of the connected MAX! Cube
	 */
	public void setCubeFwVersion(String fwVersion){
		put(CUBE_FW_VERSION, fwVersion);		
	}
	
	/**
	 * Returns the Serial No. of the connected MAX! Cube
	 */
	public String getCubeSerialNo(){
		return getProperty(CUBE_SERIAL_NO);
	}
	
	/**
	 * Set the serial no  of the connected MAX! Cube
	 */
	public void setCubeSerialNo(String cubeSerialNo){
		put(CUBE_SERIAL_NO, cubeSerialNo);		
	}
	
	/**
	 * Returns the point in time (in ms) before which log files are swiped, based on 
	 * the number of days to keep log files. If the key does not exist, the default 
	 * value is taken
	 */
	public long getSwipeDays() {
		String swipeDays = getProperty(SWIPE_LOG_FILE_OLDER_THAN_DAYS);
		// Null and empty both fall back to the Default.settings value, which must then be a valid
		// integer.
		if (swipeDays == null || swipeDays.isEmpty()){
			swipeDays = getDefaultValue(SWIPE_LOG_FILE_OLDER_THAN_DAYS);
		}
		int days = Integer.parseInt(swipeDays);
		

		// The long literal keeps the product out of int range, so large day counts do not
		// overflow. Example: days = 30 gives 24 * 30 * 3600000 = 2592000000 ms, which is over
		// Integer.MAX_VALUE, subtracted from the current time.
		return System.currentTimeMillis()  - 24L * days * 60 * 60 * 1000;
	}
	
	/**
	 * Sets the number of days to keep log files.
	 * @param swipeDays 
	 */
	public void setSwipeDays(String swipeDays) {
		put(SWIPE_LOG_FILE_OLDER_THAN_DAYS,swipeDays);
	}
	
	public boolean isTrayProxySettingsEnabled(){
		// Only a missing key falls back to the default; an empty string is kept and parses as
		// false.
		if (getProperty(TRAY_ENABLE_PROXY_SETTINGS) != null)
			return Boolean.parseBoolean(getProperty(TRAY_ENABLE_PROXY_SETTINGS));
		else
			return Boolean.parseBoolean(getDefaultValue(TRAY_ENABLE_PROXY_SETTINGS));
	}
	
	public void setTrayProxySettingsEnabled(boolean isEnabled){
		put(TRAY_ENABLE_PROXY_SETTINGS, new Boolean(isEnabled).toString()); 
	}
	
	public boolean isTraySystemProfilerEnabled(){
		if (getProperty(TRAY_ENABLE_SYSTEM_PROFILER) != null)
			return Boolean.parseBoolean(getProperty(TRAY_ENABLE_SYSTEM_PROFILER));
		else
			return Boolean.parseBoolean(getDefaultValue(TRAY_ENABLE_SYSTEM_PROFILER));
	}
	
	public void setTraySystemProfilerEnabled(boolean isEnabled){
		put(TRAY_ENABLE_SYSTEM_PROFILER, new Boolean(isEnabled).toString()); 
	}
	
	public String getSystemProfilerEMail(){
		// Only null falls back to the default, so an empty stored address is returned as empty.
		if (getProperty(SYSTEM_PROFILER_EMAIL) != null)
			return getProperty(SYSTEM_PROFILER_EMAIL);
		else
			return getDefaultValue(SYSTEM_PROFILER_EMAIL);
	}
	
	public void setSystemProfilerEMail(String email){
		put(SYSTEM_PROFILER_EMAIL, email);
	}
	
	
	public String getNotificationProviderURL(){
		if (getProperty(NOTIFICATION_PROVIDER_URL) != null)
			return getProperty(NOTIFICATION_PROVIDER_URL);
		else
			return getDefaultValue(NOTIFICATION_PROVIDER_URL);
	}
	
	public void setNotificationProviderURL(String url){
		put(NOTIFICATION_PROVIDER_URL, url);
	}
	
	public boolean isInteractiveSplashEnabled(){
		if (getProperty(SHOW_INTERACTIVE_SPLASH) != null)
			return Boolean.parseBoolean(getProperty(SHOW_INTERACTIVE_SPLASH));
		else
			return Boolean.parseBoolean(getDefaultValue(SHOW_INTERACTIVE_SPLASH));
	}
	
	public void setInteractiveSplash(boolean isEnabled){
		put(SHOW_INTERACTIVE_SPLASH, new Boolean(isEnabled).toString());
	}

	public String getUpdateURL(){
		if (getProperty(UPDATE_URL) != null)
			return getProperty(UPDATE_URL);
		else
			return getDefaultValue(UPDATE_URL);
	}

	public void setUpdateURL(String url){
		put(UPDATE_URL, url);
	}
	
	@Override
	public String getSettingsFileName() {
		// All settings subclasses share this file name, so they read and write the same file.
		// Saving one overwrites the file with just that object's keys.
		return "max.settings";
	}
}
