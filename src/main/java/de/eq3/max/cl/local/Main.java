package de.eq3.max.cl.local;

import de.eq3.max.al.local.core.settings.SettingsProvider;
import de.eq3.max.cl.local.controller.ControllerServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts the program: creates and wires its beans, then serves ControllerServlet at /controller on
 * the ServerPort of the settings until a caller posts "Exit".
 */
public class Main {

	private static final int DEFAULT_PORT = 52880;

	public static void main(String[] args) throws Exception {
		// Scans de.eq3.max and creates every bean before the server starts. No reference to the
		// context is kept, so it is never closed.
		new AnnotationConfigApplicationContext("de.eq3.max");

		final String port = SettingsProvider.getServerSettings().getPort();
		// A null port, which is the stored default, falls back to 52880. Text that is not a number
		// throws NumberFormatException before the server starts.
		final Server server = new Server(port == null ? DEFAULT_PORT : Integer.parseInt(port));
		final ServletContextHandler handler = new ServletContextHandler();
		handler.addServlet(ControllerServlet.class, "/controller");
		server.setHandler(handler);
		server.start();
		server.join();
	}
}
