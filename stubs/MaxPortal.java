/*
 * Stand-in for the remote portal the cube's owner reaches from the internet, for runs and tests on
 * machines that cannot reach it. It keeps users, user data and remote access per cube serial in
 * memory. Its product activation is a licence check that always answers "not activated".
 *
 *   java stubs/MaxPortal.java <port> <software file>
 *
 * HTTP on 127.0.0.1:<port>:
 *   GET  /lookup    200, the device-app URL (/device)
 *   GET  /moved     301, Content-Location naming /lookup
 *   POST /device    the cube-encrypted request (H: line, then B: G: P: O: J: V: W:), answered encrypted
 *   GET  /software  the lines of the software file (version, date, download URL), read anew each time
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MaxPortal {

	/** Shared with stubs/MaxCube.java, which encrypts what the program sends here. */
	static final byte[] AES_KEY = "MaxStandInKey-16".getBytes(StandardCharsets.US_ASCII);

	record User(String name, String passwordHash, boolean remoteAccess) {
	}

	static final Map<String, User> users = new HashMap<>();
	static final Map<String, Map<String, String>> userData = new HashMap<>();

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		Path softwareFile = Path.of(args[1]);
		String base = "http://127.0.0.1:" + port;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/lookup", exchange -> reply(exchange, 200, (base + "/device").getBytes(StandardCharsets.UTF_8)));
		server.createContext("/moved", exchange -> {
			exchange.getResponseHeaders().add("Content-Location", base + "/lookup");
			reply(exchange, 301, new byte[0]);
		});
		server.createContext("/software", exchange -> reply(exchange, 200, Files.readAllBytes(softwareFile)));
		server.createContext("/device", exchange -> {
			String request = new String(crypt(Cipher.DECRYPT_MODE, exchange.getRequestBody().readAllBytes()), StandardCharsets.UTF_8);
			reply(exchange, 200, crypt(Cipher.ENCRYPT_MODE, answer(request).getBytes(StandardCharsets.UTF_8)));
		});
		server.start();
		System.out.println("portal listening on " + base);
	}

	static synchronized String answer(String request) {
		String[] lines = request.split("\r\n");
		String serial = lines[0].substring(2).split(",")[0];
		StringBuilder answer = new StringBuilder();
		for (int i = 1; i < lines.length; i++) {
			String line = lines[i];
			System.out.println(serial + " < " + line.replaceFirst("^(B:[^,]*,[^,]*,[01]),.*", "$1,***"));
			String[] args = line.substring(2).split(",", -1);
			switch (line.charAt(0)) {
				case 'B' -> {
					boolean taken = users.entrySet().stream().anyMatch(e -> !e.getKey().equals(serial) && e.getValue().name().equals(args[0]));
					if (!taken) {
						users.put(serial, new User(args[0], args[1], args[2].equals("1")));
						System.out.println(serial + " stored user " + args[0] + " " + args[1]);
					}
					answer.append(taken ? "b:TAKEN" : "b:OK");
				}
				case 'G' -> {
					User user = users.get(serial);
					answer.append(user == null ? "g:" : "g:" + user.name() + "," + user.remoteAccess());
				}
				case 'P' -> {
					userData.computeIfAbsent(serial, s -> new HashMap<>()).put(args[0], args[1]);
					answer.append("p:OK");
				}
				case 'O' -> answer.append("o:").append(userData.getOrDefault(serial, Map.of()).getOrDefault(args[0], ""));
				case 'J' -> {
					User user = users.get(serial);
					if (user != null) {
						users.put(serial, new User(user.name(), user.passwordHash(), args[0].equals("1")));
					}
					answer.append(user == null ? "j:NOUSER" : "j:OK");
				}
				case 'V' -> answer.append("v:false,1970-01-01,1970-01-01,0,false,http://127.0.0.1/shop,")
						.append(Base64.getEncoder().encodeToString("Portal stand-in".getBytes(StandardCharsets.UTF_8)));
				case 'W' -> answer.append("w:false,1970-01-01,0,NOT_ACTIVATED");
				default -> answer.append("e:unknown command");
			}
			answer.append("\r\n");
		}
		return answer.toString();
	}

	static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	static byte[] crypt(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(AES_KEY, "AES"));
			return cipher.doFinal(data);
		} catch (Exception ex) {
			throw new IllegalArgumentException(ex);
		}
	}
}
