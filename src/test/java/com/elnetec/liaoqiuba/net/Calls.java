package com.elnetec.liaoqiuba.net;

import static org.junit.Assert.assertNotNull;

import com.elnetec.liaoqiuba.TestServer;
import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.http.YouyServerAPI;

import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.apache.http.Header;

/** Runs one request against the stand-in and waits for its reply on the main looper. */
final class Calls {
	private Calls() {
	}

	/** The reply text of a NetUtil call. */
	static String body(Consumer<AsyncHttpResponseHandler> call) {
		// One-element arrays let the anonymous handler and the wait condition share results,
		// because captured locals must be effectively final.
		final String[] out = new String[1];
		final boolean[] failed = new boolean[1];
		call.accept(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				out[0] = new String(body, StandardCharsets.UTF_8);
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				failed[0] = true;
			}
		});
		// Stops waiting on either outcome, so a failed request ends at the assertion below rather
		// than in the wait.
		TestServer.await(() -> out[0] != null || failed[0]);
		assertNotNull("request failed", out[0]);
		return out[0];
	}

	/** The parsed response of a YouyServerAPI class, as the screens get it. */
	@SuppressWarnings("unchecked")
	static <T extends BasicResponse> T run(YouyServerAPI api) {
		final BasicResponse[] out = new BasicResponse[1];
		new YouyHttpResponseHandler(api, r -> out[0] = r);
		YouyRestClient.execute(api);
		TestServer.await(() -> out[0] != null);
		// T is erased, so a wrong target type fails with ClassCastException at the caller's
		// assignment, not here.
		return (T) out[0];
	}
}
