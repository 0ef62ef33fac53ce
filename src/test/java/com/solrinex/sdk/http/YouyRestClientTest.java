/*
 * Drives one YouyServerAPI subclass through YouyRestClient against a JDK HttpServer on a free
 * local port, and checks what happens when the reply is a JSON array. The server handler records
 * the method, query and body of each request, so the test can also check how the parameters were
 * sent.
 */
package com.solrinex.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elnetec.liaoqiuba.TestServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** YouyServerAPI requests through YouyRestClient against a small local server. */
@RunWith(RobolectricTestRunner.class)
public class YouyRestClientTest {
	private HttpServer server;
	private String lastRequest;
	private BasicResponse result;

	/**
	 * This API points its URL at the local server, and parseResponse records the object it
	 * receives, so a test can tell whether it was called at all.
	 */
	class Api extends YouyServerAPI {
		final int type;
		JSONObject parsed;

		Api(String path, int type) {
			super(path, Collections.<String, Object>singletonMap("a", "1"), new String[] { "a" });
			this.type = type;
		}

		@Override
		public String getDomain() {
			return null;
		}

		@Override
		public int getServerAPIVersion() {
			return 1;
		}

		@Override
		protected String getServerUrl() {
			return "http://127.0.0.1:" + server.getAddress().getPort();
		}

		@Override
		protected int getHttpRequestType() {
			return type;
		}

		@Override
		protected BasicResponse parseResponse(JSONObject json) throws JSONException {
			parsed = json;
			return super.parseResponse(json);
		}
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, which getServerUrl reads back from the
		// server's address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/array", exchange -> {
			String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + sent;
			byte[] bytes = "[1,2]".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
		// The server error handler is static state of YouyRestClient, so it is cleared here to
		// keep it from leaking into later tests.
		YouyRestClient.setServerErrorHandler(null);
	}

	private BasicResponse run(Api api) {
		new YouyHttpResponseHandler(api, response -> result = response);
		YouyRestClient.execute(api);
		TestServer.await(() -> result != null);
		return result;
	}

	@Test
	public void arrayReplyIsWrappedAndReportedAsServerError() {
		// It starts at -1, so the asserted 0 shows the handler was really called.
		int[] serverError = { -1 };
		YouyRestClient.setServerErrorHandler((status, message) -> serverError[0] = status);
		Api api = new Api("/array", YouyServerAPI.HTTP_REQUEST_TYPE_GET);
		assertEquals(0, run(api).status);
		// parsed stays null because the array reply never reaches parseResponse.
		assertNull(api.parsed);
		assertEquals(0, serverError[0]);
		// The single parameter travels in the query string and the body is empty, which leaves the
		// trailing space.
		assertEquals("GET a=1 ", lastRequest);
	}
}
