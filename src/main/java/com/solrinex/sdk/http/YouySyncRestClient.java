/*
 * Runs a server API call synchronously: a response handler stores the finished response in the
 * result field, which executeSync returns once executeImpl returns.
 */
package com.solrinex.sdk.http;

public class YouySyncRestClient extends YouyRestClient {

	protected BasicResponse result;
	protected BasicResponse.APIFinishCallback resultCallback = new BasicResponse.APIFinishCallback() {
		@Override
		public void OnRemoteApiFinish(final BasicResponse resp) {
			result = resp;
		}
	};

	public static void setTimeout(int seconds) {
		// Static and applied to the shared sSyncClient, so it affects every instance; 30 seconds
		// becomes 30000 milliseconds.
		sSyncClient.setTimeout(1000 * seconds);
	}

	public BasicResponse executeSync(YouyServerAPI api) {
		api.setResponseHandler(new YouySyncHttpResponseHandler(api,
				resultCallback));
		executeImpl(api, sSyncClient);
		return result;
	}

}
