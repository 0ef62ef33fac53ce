/*
 * Receives server errors from YouyRestClient and ignores every status and message.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.YouyRestClient;

public class YouyServerErrorHandler implements YouyRestClient.YouyServerErrorHandler{

	@Override
	public void onServerError(int status, String message) {
	}

}
