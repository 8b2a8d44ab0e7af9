/*
 * Starts Main in a second JVM whose user.home is a fresh directory, where .MAX/max.settings names
 * a free port, and then drives it over HTTP at /controller. An Alive post must be answered
 * "Application running" and a plain GET must give 404. An Exit post must be answered "Application
 * terminated", after which the process must end with status 0 within 30 seconds.
 */
package de.eq3.max.cl.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.eq3.max.StandIn;

import java.io.File;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MainTest {

	@Test
	public void runsUntilAControllerPostsExit() throws Exception {
		final Path home = StandIn.freshHome();
		final int port = StandIn.freePort();
		Files.createDirectories(home.resolve(".MAX"));
		Files.write(home.resolve(".MAX/max.settings"), ("ServerPort=" + port + "\n").getBytes());
		// Runs the current JVM's java binary with the test's own class path, so the child loads
		// the same classes; inheritIO sends its output to the test console.
		final Process main = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-Duser.home=" + home,
				"-cp", System.getProperty("java.class.path"), Main.class.getName()).inheritIO().start();
		try {
			final URL controller = new URL("http://127.0.0.1:" + port + "/controller");
			assertEquals("Application running", post(controller, "Alive"));
			assertEquals(404, ((HttpURLConnection) controller.openConnection()).getResponseCode());
			assertEquals("Application terminated", post(controller, "Exit"));
			assertTrue(main.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, main.exitValue());
		} finally {
			// Runs whether the assertions pass or fail, so no child process is left running on the
			// port.
			main.destroy();
		}
	}

	/** Posts the message, waiting for the program to listen first. */
	private static String post(URL url, String message) throws Exception {
		// Attempt 300 rethrows before sleeping, so a refused connection is retried for about 30
		// seconds (300 sleeps of 100 ms). Other exceptions pass straight through.
		for (int attempt = 0;; attempt++) {
			try {
				final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoOutput(true);
				// Writing to the output stream makes the request a POST. The reply is read whole
				// and trimmed of its line end before the caller compares it.
				connection.getOutputStream().write((message + "\n").getBytes(StandardCharsets.UTF_8));
				return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
			} catch (ConnectException ex) {
				if (attempt == 300) {
					throw ex;
				}
				Thread.sleep(100);
			}
		}
	}
}
