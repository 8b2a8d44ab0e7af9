/*
 * Sends commands for one MAX! cube to a remote device-app service over HTTP and turns the replies
 * into credentials, user data, product status and activation results. Each remote operation first
 * calls init, which resolves the service URL once into maxRemoteUrl, either through the lookup
 * service or from configuration; setInitialized(false) makes the next call resolve it again. The
 * operation then fills a request object with the gateway and the current cube state and hands it
 * to send. The reply is decrypted and split into lines keyed by their first character, and the
 * operation reads the fields of the line it expects. The software version list is fetched
 * separately from the software URL and needs no init.
 */
package de.eq3.max.al.local.remoteproxy;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IMaxCubeStateHolder;
import de.eq3.max.al.core.cubestate.ProductActivation;
import de.eq3.max.al.core.cubestate.ProductInformation;
import de.eq3.max.al.core.security.IRemoteCredentials;
import de.eq3.max.al.core.security.RemoteCredentials;
import de.eq3.max.al.core.util.Ensure;
import de.eq3.max.al.local.core.ILocalConfiguration;
import de.eq3.max.il.local.ICubeGateway;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * The Class MaxRemoteProxy.
 */
@Component("maxRemoteProxy")
public class MaxRemoteProxy implements IMaxRemoteProxy {

    /** The Constant CONNECTION_TIMEOUT. */
    private static final int CONNECTION_TIMEOUT = 1500 * 1000;

    /** The Constant READ_TIMEOUT. */
    private static final int READ_TIMEOUT = 1500 * 1000;

    /** The integration service. */
    private ICubeGateway cubeGateway;

    /** The holder. */
    private IMaxCubeStateHolder maxCubeStateHolder;

    /** The max remote url. */
    private URL maxRemoteUrl;

    /** The max software url. */
    private URL maxSoftwareUrl;

    /** The active interval. */
    private int activeInterval;

    /** The inactive interval. */
    private int inactiveInterval;

    /** The is initialized. */
    private boolean isInitialized = false;

    /** The configuration. */
    private ILocalConfiguration configuration;

    /**
     * Sets the configuration.
     *
     * @param configuration
     *            the new configuration
     */
    @Autowired
    @Qualifier("localConfiguration")
    public void setConfiguration(final ILocalConfiguration configuration) {
        this.configuration = configuration;
        // The software URL and both intervals are fixed here at injection, while the remote URL is
        // resolved later in init because it may depend on the cube state and the lookup service.
        this.maxSoftwareUrl = configuration.getMaxSoftwareUrl();
        this.activeInterval = 0;
        this.inactiveInterval = configuration.getInfiniteInterval();

    }

    /**
     * Sets the integration service.
     *
     * @param cubeGateway
     *            the new integration service
     */
    @Autowired
    @Qualifier("cubeGateway")
    public void setIntegrationService(final ICubeGateway cubeGateway) {
        this.cubeGateway = cubeGateway;
    }

    /**
     * Sets the cube state holder.
     *
     * @param holder
     *            the new cube state holder
     */
    @Autowired
    @Qualifier("cubeStateHolder")
    public void setMaxCubeStateHolder(final IMaxCubeStateHolder holder) {
        this.maxCubeStateHolder = holder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean setRemoteCredentials(final String userName, final String password, final boolean isRemoteAccessEnabled)
            throws IOException {
        // Resolve the remote URL before building the request, so a failed lookup surfaces as
        // RemoteServiceUnavailableException before anything is sent.
        this.init();
        final SetRemoteCredentialsRequest request = new SetRemoteCredentialsRequest();
        request.setIntegrationService(this.cubeGateway);
        request.setMaxCubeState(this.maxCubeStateHolder.getMaxCubeState());
        // The request reads the serial number from the cube state to salt the password hash, so
        // the cube state must be set before this call.
        request.setCredentials(userName, password, isRemoteAccessEnabled);
        final IRemoteProxyResponse response = this.send(request);
        final String[] command = response.getCommand('b');
        // Any first field other than "OK" is reported as RemoteUserAlreadyExists carrying the user
        // name, and the gateway interval is then left unchanged.
        if (!command[0].equals("OK")) {
            throw new RemoteUserAlreadyExists(userName);
        }
        // Enabling remote access sets the gateway interval to activeInterval (0); disabling it
        // sets the configured infinite interval.
        this.cubeGateway.setInterval(this.getInterval(isRemoteAccessEnabled));
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IRemoteCredentials getRemoteCredentials() throws IOException {
        this.init();
        final GetRemoteCredentialsRequest request = new GetRemoteCredentialsRequest();
        request.setIntegrationService(this.cubeGateway);
        request.setMaxCubeState(this.maxCubeStateHolder.getMaxCubeState());
        final IRemoteProxyResponse response = this.send(request);
        final String[] command = response.getCommand('g');
        final RemoteCredentials credentials = new RemoteCredentials();
        // An empty first field means no remote user is set, so the returned credentials keep their
        // default values. Otherwise the second field enables access when it equals "true",
        // ignoring case.
        if ((command[0] != null) && (command[0].length() > 0)) {
            credentials.setUserName(command[0]);
            credentials.setRemoteAccessEnabled(command[1].equalsIgnoreCase("true"));
        }
        return credentials;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean setRemoteUserData(final String key, final String value) throws IOException {
        this.init();
        final SetRemoteUserDataRequest request = new SetRemoteUserDataRequest(key, value);
        request.setIntegrationService(this.cubeGateway);
        request.setMaxCubeState(this.maxCubeStateHolder.getMaxCubeState());
        // The reply content is not inspected; the key and value were already checked by the
        // request constructor, which throws ValidationException before send is reached.
        this.send(request);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getRemoteUserData(final String key) throws IOException {
        this.init();
        String value = "";
        final GetRemoteUserDataRequest request = new GetRemoteUserDataRequest(key);
        request.setIntegrationService(this.cubeGateway);
        request.setMaxCubeState(this.maxCubeStateHolder.getMaxCubeState());
        final IRemoteProxyResponse response = this.send(request);
        final String[] command = response.getCommand('o');
        // The value is the first comma-separated field of the 'o' line, so a stored value can
        // never contain a comma; with no fields the empty string is returned.
        if (command.length > 0) {
            value = command[0];
        }
        return value;
    }

    @Override
    public ProductInformation checkProductActivation() throws IOException {
        ProductInformation productInformation = new ProductInformation();
        final boolean mockFunction = false;
        if (mockFunction) {
            productInformation.setMock(true);
            return productInformation;
        }
        this.init();
        final CheckProductActivationRequest request = new CheckProductActivationRequest();
        request.setIntegrationService(this.cubeGateway);
        request.setMaxCubeState(this.maxCubeStateHolder.getMaxCubeState());
        final IRemoteProxyResponse response = this.send(request);
        final String[] command = response.getCommand('v');
        // The 'v' line holds, in order: activated flag, activation date, expiry date, days until
        // expiry, inform-about-expiry flag, web shop URI, Base64 business name and an optional
        // Base64 text list. Date.valueOf accepts only the yyyy-[m]m-[d]d form and throws
        // IllegalArgumentException otherwise.
        if (command.length > 0) {
            productInformation.setActivated(Boolean.parseBoolean(command[0]));
            productInformation.setActivationDate(Date.valueOf(command[1]));
            productInformation.setExpiryDate(Date.valueOf(command[2]));
            productInformation.setDaysTillExpiry(Integer.parseInt(command[3]));
            productInformation.setInformAboutExpiry(Boolean.parseBoolean(command[4]));
            productInformation.setWebShopURI(command[5]);
            productInformation.setBusinessName(Conversion.getString(Conversion.decodeBase64(command[6])));
            if (command.length > 7) {
                System.out.println(Conversion.getString(Conversion.decodeBase64(command[7])));
                // The decoded text is a '|' separated list of locale;text pairs. For example,
                // "de;Hallo|en;Hello" adds ("de", "Hallo") and ("en", "Hello").
                final StringTokenizer tokenizer = new StringTokenizer(Conversion.getString(Conversion.decodeBase64(command[7])), "|");
                while (tokenizer.hasMoreTokens()) {
                    final String localeText[] = tokenizer.nextToken().split(";");
                    productInformation.addInformationText(localeText[0], localeText[1]);
                }
            }
        }
        return productInformation;
    }

    @Override
    public ProductActivation activateProduct(final String productKey) throws IOException {
        ProductActivation productActivation = new ProductActivation();
        final boolean mockFunction = false;
        if (mockFunction) {
            productActivation.setMock(true);
            return productActivation;
        }
        this.init();
        final ActivateProductRequest request = new ActivateProductRequest(productKey);
        request.setIntegrationService(this.cubeGateway);
        request.setMaxCubeState(this.maxCubeStateHolder.getMaxCubeState());
        final IRemoteProxyResponse response = this.send(request);
        final String[] command = response.getCommand('w');
        // The 'w' line holds the activated flag, expiry date, days until expiry and the criteria
        // key violation, in that order.
        if (command.length > 0) {
            productActivation.setActivated(Boolean.parseBoolean(command[0]));
            productActivation.setExpiryDate(Date.valueOf(command[1]));
            productActivation.setDaysTillExpiry(Integer.parseInt(command[2]));
            productActivation.setCriteriaKeyViolation(command[3]);
        }
        return productActivation;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInitialized(final boolean isInitialized) {
        // Resetting this to false makes the next remote call run the URL lookup again.
        this.isInitialized = isInitialized;
    }

    /**
     * Sends the specified request to the connected MAX! device.
     * 
     * @param request
     *            the request
     * @return the remote proxy response
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private IRemoteProxyResponse send(final IRemoteProxyRequest request) throws IOException {
        final HttpURLConnection connection = this.createConnection(this.maxRemoteUrl);
        // Headers must be added before writeContent, because obtaining the output stream connects
        // the request, and HttpURLConnection rejects request properties once it is connected.
        this.setHttpHeaders(connection, request.getHttpHeaders());
        // Writing a body with doOutput set makes HttpURLConnection send the request as a POST.
        this.writeContent(connection, request.getContent());

        final RemoteProxyResponse response = new RemoteProxyResponse();
        // The gateway must be set before parse, because parse uses it to decrypt the reply.
        response.setIntegrationService(this.cubeGateway);
        response.parse(this.readResponse(connection));
        return response;
    }

    /**
     * Gets the interval for the active or inactive remote access state.
     *
     * @param isRemoteAccessEnabled
     *            the is remote access enabled
     * @return the interval
     */
    private int getInterval(final boolean isRemoteAccessEnabled) {
        return isRemoteAccessEnabled ? this.activeInterval : this.inactiveInterval;
    }

    /**
     * Creates the connection.
     *
     * @param urlToConnectTo
     *            the url to connect to
     * @return the http url connection
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private HttpURLConnection createConnection(final URL urlToConnectTo) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) urlToConnectTo.openConnection();
        // Both timeouts are 1500 * 1000 milliseconds, which is 25 minutes each for connecting and
        // reading.
        connection.setConnectTimeout(CONNECTION_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        // Output is enabled so send can write the encrypted request body.
        connection.setDoOutput(true);
        return connection;
    }

    private HttpURLConnection createConnectionWithoutOutput(final URL urlToConnectTo) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) urlToConnectTo.openConnection();
        connection.setConnectTimeout(CONNECTION_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        // Without output the connection stays a plain GET, used for the software version list.
        connection.setDoOutput(false);
        return connection;
    }

    /**
     * Sets the http headers.
     *
     * @param connection
     *            the connection
     * @param httpHeaders
     *            the http headers
     */
    private void setHttpHeaders(final HttpURLConnection connection, final Map<String, String> httpHeaders) {
        for (final String key : httpHeaders.keySet()) {
            // addRequestProperty appends to any existing value for the same key rather than
            // replacing it.
            connection.addRequestProperty(key, httpHeaders.get(key));
        }
    }

    /**
     * Write the specified content to the connected virtual MAX! device.
     * 
     * @param connection
     *            the connection
     * @param content
     *            the content
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private void writeContent(final HttpURLConnection connection, final byte[] content) throws IOException {
        OutputStream stream = null;
        try {
            // The stream is closed in finally even when write or flush throws, and the exception
            // still propagates to send.
            stream = connection.getOutputStream();
            stream.write(content);
            stream.flush();
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Read response from the connected virtual MAX! device.
     * 
     * 
     * @param connection
     *            the connection
     * @return the response bytes
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private byte[] readResponse(final HttpURLConnection connection) throws IOException {
        InputStream stream = null;
        byte[] result;
        try {
            // For an HTTP error status getInputStream throws IOException, so send fails before any
            // parsing.
            stream = connection.getInputStream();
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            final byte[] chunk = new byte[4096];
            // a single read may return only part of the content
            int read = stream.read(chunk);
            // Reading stops only at end of stream (-1). A 10000-byte reply, for example, arrives
            // over at least three reads into the 4096-byte chunk.
            while (read >= 0) {
                buffer.write(chunk, 0, read);
                read = stream.read(chunk);
            }
            result = buffer.toByteArray();
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
        return result;
    }

    @Override
    public List<String> getCurrentSoftwareVersion() throws IOException {
        final LinkedList<String> softwareInformations = new LinkedList<String>();
        final HttpURLConnection connection = this.createConnectionWithoutOutput(this.maxSoftwareUrl);
        try (BufferedReader reader = this.getBufferedReaderFromInputStream(connection.getInputStream())) {
            String line = reader.readLine();
            // Lines are collected until end of stream or the first empty line. For example,
            // "a\nb\n\nc" yields [a, b].
            while (line != null && (!line.isEmpty())) {
                softwareInformations.add(line);
                line = reader.readLine();
            }
        }
        return softwareInformations;
    }

    private BufferedReader getBufferedReaderFromInputStream(final InputStream inputStream) {
        // InputStreamReader without a charset decodes with the platform default charset.
        return new BufferedReader(new InputStreamReader(inputStream));
    }

    /**
     * Initializes the communication proxy.
     */
    private void init() {
        // After the first successful resolution, later calls reuse maxRemoteUrl. If
        // retrieveDeviceAppUrl throws, isInitialized stays false, so the next call retries.
        if (!this.isInitialized) {
            this.maxRemoteUrl = this.retrieveDeviceAppUrl();
            this.isInitialized = true;
        }
    }

    /**
     * Retrieves remote device app url.
     */
    private URL retrieveDeviceAppUrl() {
        URL result = null;
        try {
            final boolean useUrlRetriever = this.configuration.isLookupServiceEnabled();
            // With the lookup service on, the URL comes from UrlRetriever, which queries the
            // lookup URL stored in settings and then the configured fallback URL, following up to
            // three permanent redirects each.
            if (useUrlRetriever) {
                // read currently used url from cube state
                IMaxCubeState maxCubeState = this.maxCubeStateHolder.getMaxCubeState();
                String serialNumber = maxCubeState.getSerialNumber();

                // do a new lookup
                String deviceAppUrl = new UrlRetriever(this.configuration.getFallbackLookupUrl()).retrieveDeviceAppUrl(serialNumber);

                // Only a changed URL is written back to the cube state and the gateway, so an
                // unchanged lookup result leaves both as they are.
                if (!deviceAppUrl.equals(maxCubeState.getDeviceAppUrl())) {
                    // store new url in cube state
                    maxCubeState.setDeviceAppUrl(deviceAppUrl);

                    // also, update currently used url in gateway
                    this.cubeGateway.setUrl(deviceAppUrl);
                }
                // A lookup result that is not a valid URL throws MalformedURLException, which the
                // catch below rewraps.
                result = new URL(deviceAppUrl);
            } else {
                result = this.configuration.getMaxRemoteUrl();
            }
            Ensure.ensure(result != null, "device app url must not be null!");
            return result;
        } catch (final Exception ex) {
            throw new RemoteServiceUnavailableException("invalid device app url", ex);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean setRemoteAccess(final boolean isRemoteAccessEnabled) throws IOException {
        this.init();
        final SetRemoteAccessRequest request = new SetRemoteAccessRequest();
        request.setIntegrationService(this.cubeGateway);
        request.setMaxCubeState(this.maxCubeStateHolder.getMaxCubeState());
        request.setRemoteAccess(isRemoteAccessEnabled);
        final IRemoteProxyResponse response = this.send(request);
        final String[] command = response.getCommand('j');
        // Unlike setRemoteCredentials, a reply other than "OK" returns false instead of throwing,
        // and the gateway interval stays unchanged.
        if (!command[0].equals("OK")) {
            return false;
        }
        this.cubeGateway.setInterval(this.getInterval(isRemoteAccessEnabled));
        return true;
    }

}
