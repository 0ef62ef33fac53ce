package com.solrinex.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		reply("/ok", 200, "{\"status\":1000,\"msg\":\"ok\"}");
		reply("/array", 200, "[1,2]");
		reply("/fail", 500, "boom");
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
		YouyRestClient.setServerErrorHandler(null);
	}

	private void reply(String path, int code, String body) {
		server.createContext(path, exchange -> {
			String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + sent;
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(code, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
	}

	private BasicResponse run(Api api) {
		new YouyHttpResponseHandler(api, response -> result = response);
		YouyRestClient.execute(api);
		TestServer.await(() -> result != null);
		return result;
	}

	@Test
	public void postSuccessReachesParseResponse() {
		Api api = new Api("/ok", YouyServerAPI.HTTP_REQUEST_TYPE_POST);
		assertEquals(1000, run(api).status);
		assertNotNull(api.parsed);
		assertEquals("POST null a=1", lastRequest);
	}

	@Test
	public void arrayReplyIsWrappedAndReportedAsServerError() {
		int[] serverError = { -1 };
		YouyRestClient.setServerErrorHandler((status, message) -> serverError[0] = status);
		Api api = new Api("/array", YouyServerAPI.HTTP_REQUEST_TYPE_GET);
		assertEquals(0, run(api).status);
		assertNull(api.parsed);
		assertEquals(0, serverError[0]);
		assertEquals("GET a=1 ", lastRequest);
	}

	@Test
	public void httpErrorIsTransportFailure() {
		assertEquals(-3, run(new Api("/fail", YouyServerAPI.HTTP_REQUEST_TYPE_GET)).status);
	}

	@Test
	public void syncClientAnswersBeforeReturning() {
		BasicResponse response = new YouySyncRestClient().executeSync(new Api("/ok", YouyServerAPI.HTTP_REQUEST_TYPE_PUT));
		assertEquals(1000, response.status);
		assertEquals("PUT null a=1", lastRequest);
	}
}
