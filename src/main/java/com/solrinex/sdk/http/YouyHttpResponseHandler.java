/*
 * Turns server replies into a BasicResponse and hands it to the caller's callback, once per
 * request. A JSON array reply is wrapped into an object and sent back through the object path.
 * Every failure overload funnels into one private onFailure. Status 1000 counts as success; other
 * statuses are also passed to the global server error handler. Clearing mApi after handling makes
 * later deliveries return early.
 */
package com.solrinex.sdk.http;

import android.util.Log;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>YouyHttpResponseHandler</h3>
 * Parses the server's JSON response into a {@link BasicResponse} and passes
 * it to the callback.
 */
public class YouyHttpResponseHandler extends JsonHttpResponseHandler {
	protected YouyServerAPI mApi;
	protected BasicResponse.APIFinishCallback mCallback;

	public YouyHttpResponseHandler(YouyServerAPI api, BasicResponse.APIFinishCallback callback) {
		mApi = api;
		mCallback = callback;
		// Registering here lets the API's getResponseHandler return this handler.
		mApi.setResponseHandler(this);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

		BasicResponse resp;
		// A null body gives status -10 even when mApi is already cleared, so it does not wait on
		// mApi.
		if (response == null) {
			resp = new BasicResponse(-10, YouyRestClient.getRestClientParameter().getErrorMessage(1));

			if (mCallback != null) {
				mCallback.OnRemoteApiFinish(resp);
			}

			if (YouyRestClient.sEnableLogging) {
				Log.e(YouyRestClient.RestClientLog, "Fail: status = " + resp.status + " message = " + resp.msg);
			}

		} else {
			if (mApi == null) {
				return;
			}
			// A null result means parseResponseBase hit a JSONException while reading the reply.
			resp = mApi.parseResponseBase(response);
			if (resp == null) {
				resp = new BasicResponse(-2, YouyRestClient.getRestClientParameter().getErrorMessage(2));

				if (YouyRestClient.sEnableLogging) {
					Log.e(YouyRestClient.RestClientLog, "Fail: status = " + resp.status + " message = " + resp.msg);
				}
			} else {
				// The server error handler runs before the callback, and the callback still gets
				// the non-1000 response.
				if (resp.status != 1000 && YouyRestClient.getServerErrorHandler() != null) {
					YouyRestClient.getServerErrorHandler().onServerError(resp.status, resp.msg);
				}

				if (YouyRestClient.sEnableLogging) {
					Log.i(YouyRestClient.RestClientLog, "Success: status = " + resp.status + " message = " + resp.msg);
				}
			}
			if (mCallback != null) {
				mCallback.OnRemoteApiFinish(resp);
			}
		}
		// Once this is cleared, a second delivery to this handler ends at the mApi check without
		// calling the callback.
		mApi = null;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		if (response == null) {
			BasicResponse resp = new BasicResponse(-10, YouyRestClient.getRestClientParameter().getErrorMessage(1));
			if (mCallback != null) {
				mCallback.OnRemoteApiFinish(resp);
			}

			if (YouyRestClient.sEnableLogging) {
				Log.e(YouyRestClient.RestClientLog, "Fail: status = " + resp.status + " message = " + resp.msg);
			}
		} else {
			if (mApi == null) {
				return;
			}
			// Wrap the array into an object so it goes through the common parsing path
			JSONObject newResponse = new JSONObject();
			// The result has the shape {"status":0,"data":[...]}, so arrays share the object
			// parsing path.
			try {
				newResponse.put("status", 0);
				newResponse.put("data", response);
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure(statusCode, headers, null, response.toString());
			}
			onSuccess(statusCode, headers, newResponse);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
		String errorDesc = "";
		if (errorResponse != null) {
			errorDesc = errorResponse.toString();
		}
		onFailure(statusCode, headers, e, errorDesc);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {
		onFailure(statusCode, headers, e, errorResponse.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// The order changes so responseString becomes the private overload's responseBody.
		onFailure(statusCode, headers, throwable, responseString);
	}

	private void onFailure(int statusCode, Header[] headers, Throwable error, String responseBody) {
		if (mApi == null) {
			return;
		}
		BasicResponse resp = null;

		// A 407 with a registered proxy handler builds no response, so the callback is not called
		// and nothing is logged.
		if (statusCode == HttpStatus.SC_PROXY_AUTHENTICATION_REQUIRED && YouyRestClient.getRestClientProxyAuthRequiredHandler() != null) {
			YouyRestClient.getRestClientProxyAuthRequiredHandler().onProxyAuthRequired();
		} else if (error != null && error instanceof JSONException) {
			resp = new BasicResponse(-2, YouyRestClient.getRestClientParameter().getErrorMessage(2));

			if (mCallback != null) {
				mCallback.OnRemoteApiFinish(resp);
			}
		} else {
			// For example, a 500 with body "err" gives -3 and requestFailed's message, which gets
			// details appended only outside release builds.
			resp = new BasicResponse(-3, mApi.requestFailed(error, responseBody == null ? "" : responseBody));

			if (mCallback != null) {
				mCallback.OnRemoteApiFinish(resp);
			}
		}

		// resp stays null only in the proxy branch.
		if (YouyRestClient.sEnableLogging && resp != null) {
			Log.e(YouyRestClient.RestClientLog, "Fail: status = " + resp.status + " message = " + resp.msg);
		}

		mApi = null;
	}
}
