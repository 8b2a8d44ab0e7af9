package de.eq3.max.cl.local.controller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class implements a special http servlet which responses commands from the
 * external. It allows a remote caller to exit the application or to check that it is running.
 * 
 */
public class ControllerServlet extends HttpServlet{
	public static final String ExitMessage = "Exit";
	public static final String AliveMessage = "Alive";
	private static final long serialVersionUID = -3275734127845116799L;
	
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		// simply return error 404
		response.sendError(HttpServletResponse.SC_NOT_FOUND);
	}	
	
	public void init() throws ServletException {
		super.init();
	}
	
	/**
	 * Only the first line of the POST body is read and compared case-sensitively with ExitMessage
	 * and AliveMessage. Any other text, or any exception, leaves the response body empty.
	 */
	public void doPost(HttpServletRequest servletRequest, HttpServletResponse servletResponse) throws ServletException, IOException {
		try {
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(servletRequest.getInputStream()));
			String requestMessage = reader.readLine();
			if (requestMessage.equals(ExitMessage)) {
				// The reply is written, flushed and closed before System.exit(0), because exit
				// stops the JVM and nothing sent later would reach the caller.
				PrintWriter out = servletResponse.getWriter();
				out.println("Application terminated");
				out.flush();
				out.close();
				
				System.exit(0);
			}
			else if (requestMessage.equals(AliveMessage)) {
				PrintWriter out = servletResponse.getWriter();
				out.println("Application running");
				out.flush();
				out.close();
			}
		} catch (Exception ignore){
		}
	}
	
	
}
