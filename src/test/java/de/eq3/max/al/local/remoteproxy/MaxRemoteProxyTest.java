/*
 * Runs MaxRemoteProxy against two processes: stubs/MaxPortal.java, on a free local port and
 * serving the software file, and stubs/MaxCube.java on 127.0.0.1. Before each test the setup
 * writes max.settings with a LookupURL ending in /moved and an UpdateURL, builds the Spring
 * context, connects the cube gateway and fetches the cube state. The tests cover validating and
 * storing remote credentials and user data, switching remote access, product activation and the
 * software update check. Each reads what a process printed to see what reached it.
 */
package de.eq3.max.al.local.remoteproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.eq3.max.StandIn;
import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.admin.software.ISoftwareInformation;
import de.eq3.max.al.core.cubestate.IMaxCubeStateHolder;
import de.eq3.max.al.core.security.IRemoteCredentials;
import de.eq3.max.al.local.core.settings.SettingsProvider;
import de.eq3.max.al.local.update.software.ISoftwareInformationParser;
import de.eq3.max.al.local.update.software.exceptions.SoftwareInformationHasInvalidCountOfArgumentsException;
import de.eq3.max.al.local.update.software.exceptions.SoftwareVersionIsInvalidException;
import de.eq3.max.al.local.validators.IRemoteCredentialsValidator;
import de.eq3.max.al.local.validators.ISoftwareInformationValidator;
import de.eq3.max.al.local.validators.exceptions.InvalidArgumentsException;
import de.eq3.max.al.local.validators.exceptions.InvalidUserNameException;
import de.eq3.max.al.local.validators.exceptions.NoUserNameException;
import de.eq3.max.il.local.ICubeGateway;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class MaxRemoteProxyTest {

	/**
	 * The portal process gets this path from startPortal, and writeSoftwareFile rewrites it. A
	 * rewrite changes what getCurrentSoftwareVersion returns without restarting the portal.
	 */
	private Path softwareFile;
	/**
	 * Kept so startPortal can start the portal again on the same port after it was closed.
	 */
	private int port;
	private String portal;
	private StandIn portalStandIn;
	private StandIn cube;
	private AnnotationConfigApplicationContext context;
	private ICubeGateway gateway;
	private IMaxRemoteProxy proxy;

	@Before
	public void startStandIns() throws Exception {
		// freshHome runs first, so the settings file below and the context's settings use the new
		// directory.
		final Path home = StandIn.freshHome();
		this.port = StandIn.freePort();
		this.portal = "http://127.0.0.1:" + this.port;
		this.softwareFile = home.resolve("software.txt");
		// Three lines: version, a date and the download URL.
		writeSoftwareFile("1.0.1", "2026-12-01", this.portal + "/max-1.0.1.zip");
		startPortal();
		Files.createDirectories(home.resolve(".MAX"));
		// LookupURL ends in /moved; remoteAccess expects it to read /lookup after credentials are
		// set.
		Files.write(home.resolve(".MAX/max.settings"), ("LookupURL=" + this.portal + "/moved\nUpdateURL=" + this.portal + "/software\n").getBytes());
		this.cube = StandIn.cube("--serial", "KEQ0000001");
		this.context = new AnnotationConfigApplicationContext("de.eq3.max");
		// The bean names passed here must match the names the context registers.
		this.gateway = this.context.getBean("cubeGateway", ICubeGateway.class);
		this.proxy = this.context.getBean("maxRemoteProxy", IMaxRemoteProxy.class);
		this.gateway.connect("127.0.0.1");
		this.gateway.fetchMaxCubeState();
	}

	@After
	public void stopStandIns() throws Exception {
		this.context.close();
		this.cube.close();
		this.portalStandIn.close();
	}

	@Test
	public void remoteAccess() throws Exception {
		final IRemoteCredentialsValidator validator = this.context.getBean("remoteCredentialsValidator", IRemoteCredentialsValidator.class);
		// Accepted: a name and password with access on, or both empty with access off.
		validator.validate("anna", "secret", true);
		validator.validate("", "", false);
		// Rejected: no name with access on, a comma in the name, and a name and password with
		// access off.
		assertThrows(NoUserNameException.class, () -> validator.validate("", "", true));
		assertThrows(InvalidUserNameException.class, () -> validator.validate("anna,bert", "secret", true));
		assertThrows(InvalidArgumentsException.class, () -> validator.validate("anna", "secret", false));

		// With the portal stopped, reading credentials throws RemoteServiceUnavailableException;
		// the portal is then restarted on the same port.
		this.portalStandIn.close();
		assertThrows(RemoteServiceUnavailableException.class, () -> this.proxy.getRemoteCredentials());
		startPortal();
		assertTrue(this.proxy.setRemoteCredentials("anna", "secret", true));
		// After setting credentials, the stored lookup URL ends in /lookup, and the cube state's
		// device app URL ends in /device, which the cube also prints as received.
		assertEquals(this.portal + "/lookup", SettingsProvider.getLookupSettings().getCurrentLookupUrl());
		final IMaxCubeStateHolder holder = this.context.getBean("cubeStateHolder", IMaxCubeStateHolder.class);
		assertEquals(this.portal + "/device", holder.getMaxCubeState().getDeviceAppUrl());
		assertTrue(this.cube.printed("url " + this.portal + "/device"));
		// The portal must print the MD5 hex of the password followed by the cube's serial.
		final MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update("secretKEQ0000001".getBytes());
		assertTrue(this.portalStandIn.printed("stored user anna " + Conversion.bytesToHexString(md5.digest())));
		// With access on, the cube receives i:00000000,00000000. After setRemoteAccess(false), the
		// first field becomes 7fffffff and the portal prints J:0.
		assertTrue(this.cube.printed("< i:00000000,00000000"));
		IRemoteCredentials credentials = this.proxy.getRemoteCredentials();
		assertEquals("anna", credentials.getUserName());
		assertTrue(credentials.isRemoteAccessEnabled());

		// Both keys are written before either is read, so each read also shows that the other
		// key's write did not replace its value.
		assertTrue(this.proxy.setRemoteUserData("color", "blue"));
		assertTrue(this.proxy.setRemoteUserData("size", "large"));
		assertEquals("blue", this.proxy.getRemoteUserData("color"));
		assertEquals("large", this.proxy.getRemoteUserData("size"));

		assertTrue(this.proxy.setRemoteAccess(false));
		assertTrue(this.portalStandIn.printed("KEQ0000001 < J:0"));
		assertTrue(this.cube.printed("< i:7fffffff,00000000"));
		assertFalse(this.proxy.getRemoteCredentials().isRemoteAccessEnabled());

		// With a cube of another serial, enabling access returns false and registering the same
		// user name again throws RemoteUserAlreadyExists.
		this.gateway.disconnect();
		this.cube.close();
		this.cube = StandIn.cube("--serial", "KEQ0000002");
		this.gateway.connect("127.0.0.1");
		this.gateway.fetchMaxCubeState();
		assertFalse(this.proxy.setRemoteAccess(true));
		assertThrows(RemoteUserAlreadyExists.class, () -> this.proxy.setRemoteCredentials("anna", "other", true));

		// With the portal stopped and the proxy marked uninitialized, setting credentials throws
		// RemoteServiceUnavailableException.
		this.portalStandIn.close();
		this.proxy.setInitialized(false);
		assertThrows(RemoteServiceUnavailableException.class, () -> this.proxy.setRemoteCredentials("anna", "secret", true));
	}

	@Test
	public void productActivationIsNotGranted() throws Exception {
		// Neither the check nor the activation is granted. The key reaches the portal as
		// W:ABCD-1234, while a lowercase key fails bean validation and is never printed by the
		// portal.
		assertFalse(this.proxy.checkProductActivation().isActivated());
		assertFalse(this.proxy.activateProduct("ABCD-1234").isActivated());
		assertTrue(this.portalStandIn.printed("KEQ0000001 < W:ABCD-1234"));
		assertThrows(javax.validation.ValidationException.class, () -> this.proxy.activateProduct("abcd-1234"));
		assertFalse(this.portalStandIn.printed("W:abcd"));
	}

	@Test
	public void softwareUpdateCheck() throws Exception {
		final ISoftwareInformationValidator validator = this.context.getBean("softwareInformationValidator", ISoftwareInformationValidator.class);
		final ISoftwareInformationParser parser = this.context.getBean("softwareInformationParser", ISoftwareInformationParser.class);
		// The validator checks the lines from the portal's file, and the parser turns them into
		// version, download URL and whether an update is available.
		List<String> lines = this.proxy.getCurrentSoftwareVersion();
		validator.validate(lines);
		ISoftwareInformation information = parser.parseSoftwareInformationList(lines);
		assertEquals("1.0.1", information.getVersion());
		assertEquals(this.portal + "/max-1.0.1.zip", information.getDownloadURL());
		assertTrue(information.isUpdateAvailable());

		writeSoftwareFile("1.0.0", "2026-08-01", this.portal + "/max-1.0.0.zip");
		// Version 1.0.0 is reported as no update, where 1.0.1 was.
		assertFalse(parser.parseSoftwareInformationList(this.proxy.getCurrentSoftwareVersion()).isUpdateAvailable());

		// Two lines instead of three fail with
		// SoftwareInformationHasInvalidCountOfArgumentsException, and a version containing a
		// letter fails with SoftwareVersionIsInvalidException.
		writeSoftwareFile("1.0.2", "2026-12-10");
		assertThrows(SoftwareInformationHasInvalidCountOfArgumentsException.class, () -> validator.validate(this.proxy.getCurrentSoftwareVersion()));
		writeSoftwareFile("1.0.x", "2026-12-10", this.portal + "/max.zip");
		assertThrows(SoftwareVersionIsInvalidException.class, () -> validator.validate(this.proxy.getCurrentSoftwareVersion()));
	}

	private void startPortal() throws Exception {
		// Uses the same port and software file on every start, so URLs built from portal stay
		// valid.
		this.portalStandIn = new StandIn("java", "stubs/MaxPortal.java", String.valueOf(this.port), this.softwareFile.toString());
	}

	private void writeSoftwareFile(String... lines) throws Exception {
		// Joins the lines with newlines, ends with one, and replaces the whole file each time.
		Files.write(this.softwareFile, (String.join("\n", lines) + "\n").getBytes());
	}
}
