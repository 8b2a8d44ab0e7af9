/*
 * Starts an external command as a child process with stderr merged into stdout. A daemon thread
 * copies each printed line into output, and the constructor waits until a line containing
 * "listening" appears or 60 seconds pass. Tests then poll output with printed and end the process
 * with close, usually through try-with-resources. Static helpers build the command for
 * stubs/MaxCube.java, either directly or under ip netns exec maxcube, and give a new temporary
 * user.home and a free TCP port.
 */
package de.eq3.max;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A stand-in of stubs/ run as a process, with what it prints; and a fresh user.home for the test.
 */
public class StandIn implements AutoCloseable {

	private final Process process;
	/**
	 * The reader thread and callers of printed share this list, so each access to it locks on the
	 * list itself.
	 */
	private final List<String> output = new ArrayList<String>();

	public StandIn(String... command) throws Exception {
		this.process = new ProcessBuilder(command).redirectErrorStream(true).start();
		final CountDownLatch ready = new CountDownLatch(1);
		final Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(this.process.getInputStream()))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					synchronized (this.output) {
						this.output.add(line);
					}
					// The first such line lets the constructor's await return. Later ones count
					// down a latch that is already at zero and change nothing.
					if (line.contains("listening")) {
						ready.countDown();
					}
				}
			} catch (IOException ex) {
				// the process ended
			}
		});
		// A daemon thread, so a reader still blocked on the stream does not keep the JVM alive.
		reader.setDaemon(true);
		reader.start();
		// Fails the test, showing the lines printed so far, if no listening line arrives within 60
		// seconds.
		assertTrue("stand-in did not start: " + this.output, ready.await(60, TimeUnit.SECONDS));
	}

	/** The cube stand-in on 127.0.0.1. */
	public static StandIn cube(String... options) throws Exception {
		return cube(new ArrayList<String>(), options);
	}

	/** The cube stand-in in the namespace maxcube of stubs/lan. */
	public static StandIn cubeInLan(String... options) throws Exception {
		// Prefixes the same command with ip netns exec maxcube, so the process runs inside that
		// network namespace.
		return cube(new ArrayList<String>(Arrays.asList("ip", "netns", "exec", "maxcube")), options);
	}

	private static StandIn cube(List<String> command, String... options) throws Exception {
		command.addAll(Arrays.asList("java", "stubs/MaxCube.java"));
		command.addAll(Arrays.asList(options));
		return new StandIn(command.toArray(new String[0]));
	}

	/** Whether it printed a line holding the text within five seconds. */
	public boolean printed(String text) throws InterruptedException {
		// 50 checks 100 ms apart give about five seconds. Each check scans all lines under the
		// lock, and the sleep happens outside it so the reader can keep adding lines.
		for (int i = 0; i < 50; i++) {
			synchronized (this.output) {
				if (this.output.stream().anyMatch(line -> line.contains(text))) {
					return true;
				}
			}
			Thread.sleep(100);
		}
		return false;
	}

	@Override
	public void close() throws InterruptedException {
		// waitFor after destroy means the process has ended by the time close returns.
		this.process.destroy();
		this.process.waitFor();
	}

	public static Path freshHome() throws IOException {
		final Path home = Files.createTempDirectory("max-home");
		// Sets user.home for the whole JVM, so code that reads it afterwards, such as
		// SettingsProvider in SettingsTest, uses the new directory.
		System.setProperty("user.home", home.toString());
		return home;
	}

	public static int freePort() throws IOException {
		// Port 0 lets the system pick a free port. The socket closes on return, so the port is
		// likely, not certain, to still be free when used.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
