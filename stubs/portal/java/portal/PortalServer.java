/*
 * Stand-in for the lecture portal's server, which can't be had here; not part of the app. It answers
 * every URL on every host that the app names from the data files under stubs/portal/data, by the
 * URL's path: the file of that path, else the path's .xml file, else 404. The JVM's proxy setting
 * points the app's hosts at it, so no URL in the code changes.
 */
package portal;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PortalServer {
	private final HttpServer server;

	private PortalServer(HttpServer server) {
		this.server = server;
	}

	/** Starts the server on a free loopback port and sends the JVM's HTTP requests to it. */
	public static PortalServer start() throws IOException {
		File data = new File("stubs/portal/data");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			File file = new File(data, path);
			if (!file.isFile())
				file = new File(data, path + ".xml");
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return new PortalServer(server);
	}

	/** Stops answering: the app's requests then fail as they do with the portal down. */
	public void stop() {
		server.stop(0);
	}
}
