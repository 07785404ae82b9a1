/*
 * Tests the HTTP clients TGet, TPost and TPostFile against a JDK HttpServer on the loopback
 * address, started before and stopped after each test. The server's one handler records each
 * request as a line of method, raw query, Content-Type header and body. It replies with "Olá "
 * plus the path, with status 404 for /missing and 200 otherwise. Tests compare what each client
 * returns with that reply and read the recorded lines to check what the client sent.
 */
package s.lib.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class THttpTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	private String base;
	/** One line per request: method, query, then the body as text. */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

	@Before
	public void start() throws IOException {
		// Port 0 makes the system pick a free port, read back below, and backlog 0 takes the
		// system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// A request with no query and no Content-Type records both as "null", so a GET with no
			// body gives "GET protocol=download null ".
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
					+ exchange.getRequestHeaders().getFirst("Content-Type") + " " + body);
			boolean missing = exchange.getRequestURI().getPath().equals("/missing");
			// The non-ASCII "á" checks UTF-8 decoding; "Olá /file" is 9 characters but 10 bytes.
			byte[] reply = ("Ol\u00e1 " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
			// The length passed is the byte count, matching what the stream writes below.
			exchange.sendResponseHeaders(missing ? 404 : 200, reply.length);
			// Closing the response body ends the exchange.
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		// Paths are appended straight after the closing slash.
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void getRunsOnceAndAgainAfterSetUrl() throws IOException {
		TGet get = new TGet(base + "file?protocol=download");
		assertArrayEquals("Ol\u00e1 /file".getBytes(StandardCharsets.UTF_8), get.getResponseByteArray());
		assertEquals(200, get.getResponseCode());
		// The response code read after the body still counts one request, so the client keeps its
		// first response rather than sending again.
		assertEquals(1, requests.size());
		assertEquals("GET protocol=download null ", requests.get(0));

		// After setUrl the next read sends a new request, as the count of two shows.
		get.setUrl(base + "missing");
		// A 404 still returns its body as text.
		assertEquals("Ol\u00e1 /missing", get.getResponseStr(true));
		assertEquals(404, get.getResponseCode());
		assertEquals(2, requests.size());
	}

	@Test
	public void postSendsTheQueryInTheUrl() throws IOException {
		// The encoded "%20" is recorded raw, so the query reaches the server unchanged.
		TPost post = new TPost(base + "user?protocol=confirm_code&token=a%20b");
		assertEquals("Ol\u00e1 /user", post.getResponseStr(false));
		assertEquals(200, post.getResponseCode());
		// With no parameters the POST sends an empty body and no Content-Type.
		assertEquals("POST protocol=confirm_code&token=a%20b null ", requests.get(0));
	}

	@Test
	public void postFileSendsOneFilePartPerParameter() throws IOException {
		File a = tmp.newFile("a.zip");
		File b = tmp.newFile("b.zip");
		Files.write(a.toPath(), "AAA".getBytes(StandardCharsets.US_ASCII));
		Files.write(b.toPath(), "BBB".getBytes(StandardCharsets.US_ASCII));
		TPostFile post = new TPostFile(base + "logs?user=X");
		post.addParameter("file", a);
		// A second parameter under the same name adds a second part rather than replacing the
		// first.
		post.addParameter("file", b);

		assertEquals(200, post.getResponseCode());
		String request = requests.get(0);
		assertTrue(request, request.startsWith("POST user=X multipart/form-data; boundary="));
		int partA = request.indexOf("name=\"file\"; filename=\"a.zip\"");
		int partB = request.indexOf("name=\"file\"; filename=\"b.zip\"");
		assertTrue(request, partA > 0 && partB > partA);
		int dataA = request.indexOf("AAA");
		// Part order follows the order of the calls: the header for a.zip, then "AAA", then the
		// header for b.zip, then "BBB".
		assertTrue(request, partA < dataA && dataA < partB && request.indexOf("BBB") > partB);
	}

	@Test
	public void refusedConnectionThrowsHttpHostConnectException() throws IOException {
		int port;
		// Binds a free port and closes it at once, so nothing is left listening and the connection
		// is expected to be refused.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		try {
			new TGet("http://127.0.0.1:" + port + "/languages").getResponseStr(true);
			fail("no exception");
		} catch (HttpHostConnectException ex) {
			// The callers test the exception itself with instanceof, so it must not be wrapped.
		}
	}
}
