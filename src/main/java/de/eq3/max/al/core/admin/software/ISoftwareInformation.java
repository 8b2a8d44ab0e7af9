package de.eq3.max.al.core.admin.software;

/**
 * The newest software version offered, where to download it and whether it is newer than this one.
 */
public interface ISoftwareInformation {

	String getDownloadURL();

	String getVersion();

	/**
	 * Whether getVersion is newer than the running software.
	 */
	boolean isUpdateAvailable();
}
