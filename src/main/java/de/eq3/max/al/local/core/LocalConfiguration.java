/*
 * Spring bean "localConfiguration" answering the local layers with fixed values, except the
 * software update URL, read from the application settings, and the fallback lookup URL, taken from
 * a fresh LookupSettings. URLs are built anew on each call, and a malformed one is thrown as
 * ApplicationException.
 */
package de.eq3.max.al.local.core;

import de.eq3.max.al.core.ApplicationException;
import de.eq3.max.al.local.core.settings.LookupSettings;
import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.net.MalformedURLException;
import java.net.URL;

import org.springframework.stereotype.Component;

@Component("localConfiguration")
public class LocalConfiguration implements ILocalConfiguration {

	private static final int CUBE_PORT = 62910;
	private static final int INCLUSION_MODE_TIMEOUT_SECONDS = 60;
	private static final String MAX_SOFTWARE_VERSION = "1.0.0";
	private static final String MAX_REMOTE_URL = "http://remote.vendor.example/cube";

	@Override
	public int getConnectionPort(String ip) {
		return CUBE_PORT;
	}

	@Override
	public int getConnectionConnectTimeout() {
		return 10000;
	}

	@Override
	public int getConnectionSocketTimeout() {
		// (60 + 30) * 1000 = 90000 ms, so a read that waits through the full 60-second inclusion
		// mode does not time out first.
		return (INCLUSION_MODE_TIMEOUT_SECONDS + 30) * 1000;
	}

	@Override
	public int getConnectionCommandQueueCapacity() {
		return 16;
	}

	@Override
	public int getLeastCompatibleFirmwareVersion() {
		return 0x0100;
	}

	@Override
	public int getLatestCubeFirmwareVersion() {
		return 0x01ff;
	}

	@Override
	public int getInclusionModeTimeoutSeconds() {
		return INCLUSION_MODE_TIMEOUT_SECONDS;
	}

	@Override
	public int getMetadataBlockSize() {
		return 1900;
	}

	@Override
	public long getCubeIdleTimeout() {
		return 10000;
	}

	@Override
	public int getMaxNameLength() {
		return 32;
	}

	@Override
	public int getInfiniteInterval() {
		return Integer.MAX_VALUE;
	}

	@Override
	public String getMaxSoftwareVersion() {
		return MAX_SOFTWARE_VERSION;
	}

	@Override
	public URL getMaxSoftwareUrl() {
		// Read from the application settings on every call and converted through toUrl.
		return toUrl(SettingsProvider.getApplicationSettings().getUpdateURL());
	}

	@Override
	public boolean isLookupServiceEnabled() {
		return true;
	}

	/**
	 * The packaged LookupURL: a LookupSettings that loaded no file answers with its default.
	 */
	@Override
	public String getFallbackLookupUrl() {
		return new LookupSettings().getCurrentLookupUrl();
	}

	@Override
	public URL getMaxRemoteUrl() {
		return toUrl(MAX_REMOTE_URL);
	}

	private static URL toUrl(String url) {
		try {
			return new URL(url);
		}
		catch (final MalformedURLException ex) {
			// The checked MalformedURLException becomes the unchecked ApplicationException, with
			// the bad URL in the message.
			throw new ApplicationException("invalid URL " + url, ex);
		}
	}
}
