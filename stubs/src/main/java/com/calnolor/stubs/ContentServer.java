/*
 * Stand-in for the content server (the wlan/wap hosts in CConfigManager), which cannot be had here:
 * a small HTTP server on loopback port 80 that answers GET and POST with the file of the request
 * path's last name from the folder a run gives it (widget.jsp, notificationData.jsp,
 * communityNotificationData.jsp, icons), and 404 when there is none, each request on a thread of
 * its own. It keeps each request it answered for a run to read, and a run may slow some files down.
 * stubs/hosts maps the server names to 127.0.0.1.
 */
package com.calnolor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer implements HttpHandler {

	private final HttpServer server;
	private final File folder;
	private final ExecutorService threads = Executors.newCachedThreadPool();
	// "METHOD uri channel-id user-agent" of each request, in order
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	// milliseconds a file takes to come, by name, as over a slow network
	public final Map<String, Long> delays = new ConcurrentHashMap<String, Long>();

	public ContentServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/", this);
		server.setExecutor(threads);
		server.start();
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
				+ exchange.getRequestHeaders().getFirst("X_UP_CLIENT_CHANNEL_ID") + " "
				+ exchange.getRequestHeaders().getFirst("User-Agent"));
		exchange.getRequestBody().readAllBytes();
		File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
		try {
			Thread.sleep(delays.getOrDefault(file.getName(), 0L));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public void stop() {
		server.stop(0);
		threads.shutdown();
	}
}
