/*
 * Stand-in for the medical portal's server, which cannot be had here: serves the pages under
 * stubs/portal (MobileApp/*.php) as text/html, for the views that frame them. Run from the
 * repository root with the JDK, on port 80 or the port given:
 *
 *     java stubs/portal/PortalStandIn.java [port]
 */

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PortalStandIn {

	private static final Path BASE = Path.of("stubs", "portal").toAbsolutePath().normalize();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", PortalStandIn::servir);
		server.start();
		System.out.println("Portal stand-in on port " + port + ", serving " + BASE);
	}

	private static void servir(HttpExchange exchange) throws IOException {
		Path file = BASE.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		if (file.startsWith(BASE) && Files.isRegularFile(file)) {
			byte[] body = Files.readAllBytes(file);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		}
	}
}
