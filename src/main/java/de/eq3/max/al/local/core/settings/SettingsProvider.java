/*
 * Creates each settings type fresh, fills it from its file in the user's home .MAX folder, and
 * writes settings back to that file. Loading when the file is absent saves the still-empty object
 * first, which creates the folder and the file. All four types name max.settings, so they share
 * one file, and after any save the file holds exactly the entries of the object saved last.
 */
package de.eq3.max.al.local.core.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SettingsProvider {
	public static LookupSettings getLookupSettings(){
		// Each call returns a new object, so callers hold separate snapshots, and edits persist
		// only through saveSettings.
		LookupSettings settings = new LookupSettings();
		loadSettings(settings);
		return settings;
	}
	
	public static ServerSettings getServerSettings(){
		ServerSettings settings = new ServerSettings();
		loadSettings(settings);
		return settings;
	}
	
	public static ApplicationSettings getApplicationSettings(){
		ApplicationSettings settings = new ApplicationSettings();
		loadSettings(settings);
		return settings;
	}
	
	public static ProxySettings getProxySettings(){
		ProxySettings settings = new ProxySettings();
		loadSettings(settings);
		return settings;
	}
	
	public static void saveSettings(Settings settings, String comment) {
		File settingsFile = getSettingsFile(settings);
		try {
			// When the folder cannot be created, the failure shows up as a FileNotFoundException
			// from the stream constructor, which is caught and printed below.
			if (!getSettingsFolder().exists()) {
				getSettingsFolder().mkdirs();
			}
			// If store throws, the error is only printed and the settings stay unsaved.
			FileOutputStream fileStream = new FileOutputStream(settingsFile);
			try {
				settings.store(fileStream, comment);
			} finally {
				fileStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Settings loadSettings(Settings settings) {
		File settingsFile = getSettingsFile(settings);
		if (settingsFile.exists()) {
			try {
				FileInputStream fileStream = new FileInputStream(settingsFile);
				try {
					settings.load(fileStream);
				} finally {
					fileStream.close();
				}
			} 
			catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// An empty file is written with no comment, so the next load finds a file and takes
			// the load branch.
			SettingsProvider.saveSettings(settings,null);
		}
		return settings;
	}

	public static File getSettingsFile(Settings settings) {
		// Example: with user.home set to /home/u on a system whose separator is /, this gives
		// /home/u/.MAX/max.settings.
		String filename = System.getProperty("user.home") + File.separator + ".MAX" + File.separator + settings.getSettingsFileName();
		return new File(filename);
	}
	
	private static File getSettingsFolder(){
		return new File(System.getProperty("user.home") + File.separator + ".MAX");
	}
}
