/*
 * Sends YouyServerAPI requests through a shared android-async-http client and keeps app-wide
 * settings for them in static fields. executeImpl asks the API for its headers, URL, parameters
 * and JSON handler, then picks POST, PUT or DELETE from the request type, sending any other type
 * as GET. sSyncClient runs a request entirely inside the call instead of in the background. The
 * parameter, server-error and proxy-auth handlers are static slots the app sets; only the
 * parameter getter falls back to a default.
 */
package com.solrinex.sdk.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * <h3>YouyRestClient</h3>
 * Sends a {@link YouyServerAPI} request with the method it asks for; the response goes to the
 * handler registered on the API, on the looper of the calling thread.
 */
public class YouyRestClient {
	public static final String RestClientLog = "YouyRestClient";
	public static boolean sEnableLogging = false;

	/**
	 * One client is shared by every execute call.
	 */
	private static final AsyncHttpClient sClient = new AsyncHttpClient();
	/** Runs each request to its end on the calling thread. */
	protected static AsyncHttpClient sSyncClient = new SyncClient();

	/**
	 * Used until setRestClientParameter is called: a release build, an empty version and empty
	 * error messages.
	 */
	private static final YouyRestClientParameter sDefaultParameter = new YouyRestClientParameter() {
		@Override
		public boolean isClientRelease() {
			return true;
		}

		@Override
		public String getClientVersion() {
			return "";
		}

		@Override
		public String getErrorMessage(int errorType) {
			return "";
		}
	};

	private static YouyRestClientParameter sParameter;
	private static YouyServerErrorHandler sServerErrorHandler;
	private static YouyRestClientProxyAuthRequiredHandler sProxyAuthRequiredHandler;

	public interface YouyServerErrorHandler {
		void onServerError(int status, String message);
	}

	public interface YouyRestClientParameter {
		boolean isClientRelease();

		String getClientVersion();

		String getErrorMessage(int errorType);
	}

	public interface YouyRestClientProxyAuthRequiredHandler {
		void onProxyAuthRequired();
	}

	public static RequestHandle execute(YouyServerAPI api) {
		return executeImpl(api, sClient);
	}

	protected static RequestHandle executeImpl(YouyServerAPI api, AsyncHttpClient client) {
		// The API puts its headers on the client itself before the send call below.
		api.setHeader(client);
		String url = api.getUrl();
		RequestParams params = api.getRequestParams();
		JsonHttpResponseHandler handler = api.getResponseHandler();
		if (sEnableLogging) {
			Log.i(RestClientLog, "Request " + api.getHttpRequestType() + ": " + url + " " + params);
		}
		com.loopj.android.http.RequestHandle handle;
		switch (api.getHttpRequestType()) {
		case YouyServerAPI.HTTP_REQUEST_TYPE_POST:
			handle = client.post(url, params, handler);
			break;
		case YouyServerAPI.HTTP_REQUEST_TYPE_PUT:
			handle = client.put(url, params, handler);
			break;
		case YouyServerAPI.HTTP_REQUEST_TYPE_DELETE:
			// The DELETE overload that accepts RequestParams; the context and extra headers are
			// passed as null.
			handle = client.delete(null, url, null, params, handler);
			break;
		// Any type other than the three above is sent as GET.
		default:
			handle = client.get(url, params, handler);
			break;
		}
		// With the sync client, the wrapped loopj handle holds no request.
		return new RequestHandle(handle);
	}

	/** Never null: a default is used until one is set. */
	public static YouyRestClientParameter getRestClientParameter() {
		return sParameter != null ? sParameter : sDefaultParameter;
	}

	public static void setRestClientParameter(YouyRestClientParameter parameter) {
		sParameter = parameter;
	}

	public static YouyServerErrorHandler getServerErrorHandler() {
		return sServerErrorHandler;
	}

	public static void setServerErrorHandler(YouyServerErrorHandler handler) {
		sServerErrorHandler = handler;
	}

	public static YouyRestClientProxyAuthRequiredHandler getRestClientProxyAuthRequiredHandler() {
		return sProxyAuthRequiredHandler;
	}

	public static void setRestClientProxyAuthRequiredHandler(YouyRestClientProxyAuthRequiredHandler handler) {
		sProxyAuthRequiredHandler = handler;
	}

	/** Like loopj's SyncHttpClient: the request runs, and its handler is called, before send returns. */
	private static class SyncClient extends AsyncHttpClient {
		@Override
		protected com.loopj.android.http.RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// When a content type is given, it becomes the request's Content-Type header.
			if (contentType != null) {
				uriRequest.addHeader("Content-Type", contentType);
			}
			// In synchronous mode the handler calls back on this thread instead of posting to a
			// looper, so it also works on threads that have none.
			responseHandler.setUseSynchronousMode(true);
			// run() carries out the whole request here, so the handle below has nothing left to
			// cancel.
			newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context).run();
			return new com.loopj.android.http.RequestHandle(null);
		}
	}
}
