package de.eq3.max.al.local.remoteproxy;

import de.eq3.max.al.local.core.settings.LookupSettings;
import de.eq3.max.al.local.core.settings.SettingsProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Used to retrieve the appropriate URL for a device app based on a device's serial number from the so called "lookup
 * service".
 */
public class UrlRetriever {

    /** The Constant LOCATION_HEADER. */
    private static final String LOCATION_HEADER = "Content-Location";

    /** The Constant TIMEOUT. */
    private static final int TIMEOUT = 5000; // 5 seconds

    /** The Constant MAX_REDIRECTS. */
    private static final int MAX_REDIRECTS = 3;

    /** The fallback url to get from. */
    private String fallbackUrl;

    /**
     * Instantiates a new url retriever.
     *
     * @param fallbackUrl
     *            the fallback url to get from
     */
    public UrlRetriever(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    /**
     * Retrieves the appropriate URL for a device app based on a device's serial number from the so called "lookup service".
     * 
     * @param serialNumber
     * @return the device app url
     */
    public String retrieveDeviceAppUrl(String serialNumber) {
        // The last lookup URL that answered OK is tried first. The fallback is used only when that
        // produces no URL.
        String lookupUrl = this.readLookupUrlFromSettings();

        String deviceAppUrl = this.lookupDeviceAppUrl(serialNumber, lookupUrl, MAX_REDIRECTS);
        if (deviceAppUrl == null) {
            // A null or empty fallback means the failure is reported straight away.
            if (fallbackUrl != null && !fallbackUrl.isEmpty()) {
                deviceAppUrl = this.lookupDeviceAppUrl(serialNumber, fallbackUrl, MAX_REDIRECTS);
            }

            if (deviceAppUrl == null) {
                throw new RemoteServiceUnavailableException("lookup failed");
            }

        }

        return deviceAppUrl;
    }

    /**
     * Internal method for looking up the device app url. Retries when response is redirection, but only up to the maximum number of redirects.
     * 
     * @param serialNumber
     * @param lookupUrl
     * @param maxRedirects
     * @return the device app url to be used
     */
    private String lookupDeviceAppUrl(String serialNumber, String lookupUrl, int maxRedirects) {
        StringBuilder content = new StringBuilder();
        int responseCode = this.performHttpRequest(lookupUrl, serialNumber, content);

        String result = null;
        switch (responseCode) {
        // For a 301 response, the content holds the Content-Location value, which is tried next.
        // With MAX_REDIRECTS 3, at most 4 requests are made per starting URL, and the result is
        // null once redirects run out.
        case HttpURLConnection.HTTP_MOVED_PERM:
            if (maxRedirects > 0) {
                // do a retry using the new location
                result = this.lookupDeviceAppUrl(serialNumber, content.toString(), maxRedirects - 1);
            }
            break;
        case HttpURLConnection.HTTP_OK:
            // Only the URL that finally answered OK is saved. After a redirect, the new location
            // is therefore tried first next time.
            this.saveLookupUrlToSettings(lookupUrl);
            result = content.toString();
            break;
        default:
            break;
        }

        return result;
    }

    /**
     * Retrieves the current holded lookup URL from settings provider.
     * 
     * @return the current url to get from
     */
    private String readLookupUrlFromSettings() {
        return SettingsProvider.getLookupSettings().getCurrentLookupUrl();
    }

    /**
     * Saves given lookup URL by holding it to the settings provider.
     * 
     * @param lookupUrl
     */
    private void saveLookupUrlToSettings(String lookupUrl) {
        LookupSettings settings = SettingsProvider.getLookupSettings();
        settings.setCurrentLookupUrl(lookupUrl);
        SettingsProvider.saveSettings(settings, "");
    }

    /**
     * Encapsulates the access to the web service via http.
     * 
     * @param sUrl
     * @param serialNumber
     * @param response
     * @return the response code
     */
    private int performHttpRequest(String sUrl, String serialNumber, StringBuilder response) {
        HttpURLConnection connection = null;
        int responseCode = HttpURLConnection.HTTP_OK;

        BufferedReader reader = null;
        try {
            URL url = new URL(sUrl);

            connection = (HttpURLConnection) url.openConnection();
            // Redirects are left to lookupDeviceAppUrl so their number stays bounded and the
            // target comes from Content-Location.
            connection.setInstanceFollowRedirects( false );
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");

            connection.addRequestProperty("Opt", "\"http://www.vendor.example/MAX\"; ns=MAX");
            connection.addRequestProperty("MAX-Serial", serialNumber);

            connection.connect();

            responseCode = connection.getResponseCode();
            // Any other status code leaves the content empty and is returned unchanged, and the
            // caller treats it as no result.
            switch (responseCode) {
            case HttpURLConnection.HTTP_OK:
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // Reading stops at end of stream (-1) and also at a NUL character (0), which is
                // not appended.
                for (int read = reader.read(); read > 0; read = reader.read()) {
                    response.append((char)read);
                }
                break;
            case HttpURLConnection.HTTP_MOVED_PERM:
                response.append(connection.getHeaderField(LOCATION_HEADER));
                break;
            }
        } catch (Exception ex) {
            // Any failure, such as a malformed URL, a timeout or an I/O error, discards partial
            // content and is reported as 500.
            response.setLength(0);
            responseCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return responseCode;
    }

}
