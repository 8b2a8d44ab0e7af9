/*
 * Checks SettingsProvider against a fresh user.home. The first read creates .MAX/max.settings with
 * defaults, and application and server values saved through saveSettings are read back from that
 * one file. A cube firmware version that was never stored fails to parse.
 */
package de.eq3.max.al.local.core.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.eq3.max.StandIn;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class SettingsTest {

	/**
	 * One day in milliseconds, 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	public void defaultsThenSavedValuesFromOneFile() throws Exception {
		final Path home = StandIn.freshHome();
		ApplicationSettings application = SettingsProvider.getApplicationSettings();
		assertTrue(Files.exists(home.resolve(".MAX/max.settings")));
		// getSwipeDays yields a time: now minus the stored number of days, 30 by default, compared
		// with one minute of tolerance.
		assertEquals(System.currentTimeMillis() - 30 * DAY, application.getSwipeDays(), 60000);
		assertEquals("http://www.vendor.example/software/max.txt", application.getUpdateURL());
		assertFalse(application.isTrayProxySettingsEnabled());

		// Stored as the text "2"; read back, it yields now minus two days.
		application.setSwipeDays("2");
		application.setUpdateURL("http://127.0.0.1/software");
		application.setTrayProxySettingsEnabled(true);
		SettingsProvider.saveSettings(application, null);
		final ServerSettings server = SettingsProvider.getServerSettings();
		// No port is stored by default, which is the case Main maps to its DEFAULT_PORT.
		assertNull(server.getPort());
		server.setPort("4711");
		SettingsProvider.saveSettings(server, null);

		application = SettingsProvider.getApplicationSettings();
		assertEquals(System.currentTimeMillis() - 2 * DAY, application.getSwipeDays(), 60000);
		assertEquals("http://127.0.0.1/software", application.getUpdateURL());
		assertTrue(application.isTrayProxySettingsEnabled());
		assertEquals("4711", SettingsProvider.getServerSettings().getPort());
		assertEquals("http://lookup.vendor.example/lookup", SettingsProvider.getLookupSettings().getCurrentLookupUrl());
		assertFalse(SettingsProvider.getProxySettings().isActivated());
	}

	/**
	 * getCubeFwVersion throws NumberFormatException when no version has been stored.
	 */
	@Test(expected = NumberFormatException.class)
	public void cubeFirmwareVersionMustBeStored() throws Exception {
		StandIn.freshHome();
		SettingsProvider.getApplicationSettings().getCubeFwVersion();
	}
}
