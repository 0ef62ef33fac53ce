package com.solrinex.sdk.http;

import android.os.Message;

/**
 * <h3>YouySyncHttpResponseHandler</h3>
 * Handles response messages directly on the calling thread instead of
 * posting them.
 */
public class YouySyncHttpResponseHandler extends YouyHttpResponseHandler {
	public YouySyncHttpResponseHandler(YouyServerAPI api, BasicResponse.APIFinishCallback callback) {
		super(api, callback);
	}

	@Override
	protected void sendMessage(Message msg) {
		// Handles the message right away on the current thread instead of queueing it.
		handleMessage(msg);
	}
}
