package com.solrinex.sdk.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>YouyServerAPI</h3> Base class for server API requests.
 */
public abstract class YouyServerAPI {

	/**
	 * Client API version constant.
	 */
	public static final int API_VERSION = 1;

	/**
	 * HTTP GET request
	 */
	public static final int HTTP_REQUEST_TYPE_GET = 1;
	/**
	 * HTTP POST request
	 */
	public static final int HTTP_REQUEST_TYPE_POST = 2;
	/**
	 * HTTP PUT request
	 */
	public static final int HTTP_REQUEST_TYPE_PUT = 3;
	/**
	 * HTTP DELETE request
	 */
	public static final int HTTP_REQUEST_TYPE_DELETE = 4;

	/**
	 * Forbidden sending Cookie to the server
	 */
	public static final int COOKIE_FORBIDDEN = 0;
	/**
	 * Prefer sending Cookie to the server
	 */
	public static final int COOKIE_PREFERED = 1;
	/**
	 * Always sending Cookie to the server (for user particular API)
	 */
	public static final int COOKIE_REQUIRED = 2;

	protected JsonHttpResponseHandler mResponseHandler;
	protected final String mRelativeURL;

	protected final Map<String, Object> mRequestParams;
	protected final String[] mRequiredKeys;

	/**
	 * With no params or required keys, getRequestParams() returns an empty RequestParams.
	 */
	public YouyServerAPI(String url) {
		this.mRelativeURL = url;
		this.mRequestParams = null;
		this.mRequiredKeys = null;
	}

	public YouyServerAPI(String url, Map<String, Object> params, String[] requiredKeys) {
		this.mRelativeURL = url;
		this.mRequestParams = params;
		this.mRequiredKeys = requiredKeys;
	}

	/**
	 * Puts the params[appendStringKey] value into the path, e.g. "user" with 42 gives "user/42",
	 * and so does "user/". The params are not kept, so the request itself has no params.
	 */
	public YouyServerAPI(String url, Map<String, Object> params, String appendStringKey) {
		this.mRequestParams = null;
		this.mRequiredKeys = null;

		if (params.containsKey(appendStringKey)) {
			if (url.endsWith("/")) {
				this.mRelativeURL = url + params.get(appendStringKey);
			} else {
				this.mRelativeURL = url + "/" + params.get(appendStringKey);
			}
		} else {
			this.mRelativeURL = url;
		}
	}

	/**
	 * Does nothing by default; subclasses can add headers to the client here.
	 */
	public void setHeader(AsyncHttpClient client) {

	}

	public void setResponseHandler(JsonHttpResponseHandler responseHandler) {
		this.mResponseHandler = responseHandler;
	}

	/**
	 * Get the server URL
	 * 
	 * @return server URL
	 */
	public String getUrl() {
		// Plain string concatenation, so the server URL and the relative URL have to supply the
		// separator between them.
		return getServerUrl() + mRelativeURL;
	}

	/**
	 * Get the current server domain
	 * 
	 * @return
	 */
	public abstract String getDomain();

	/**
	 * Get the server API version
	 * 
	 * @return
	 */
	public abstract int getServerAPIVersion();

	/**
	 * Client should override, to provide different server url
	 * 
	 * @return
	 */
	protected abstract String getServerUrl();

	/**
	 * Get the httpResponseHandler
	 * 
	 * @return
	 */
	public JsonHttpResponseHandler getResponseHandler() {
		return mResponseHandler;
	}

	/**
	 * Decide whether need to attach cookie to request header
	 */
	public int isCookiedRequired() {
		return COOKIE_PREFERED;
	}

	/**
	 * Get the http request type
	 */
	protected int getHttpRequestType() {
		return HTTP_REQUEST_TYPE_GET;
	}

	/**
	 * Params are only sent when both the map and a non-empty required key list are present.
	 * Otherwise the result is empty, even if params were given.
	 */
	protected RequestParams getRequestParams() {
		RequestParams ret = new RequestParams();

		if (mRequestParams != null && mRequiredKeys != null && mRequiredKeys.length > 0) {

			for (String key : mRequiredKeys) {
				if (!mRequestParams.containsKey(key)) {
					// Fails fast if any required key is missing.
					throw new IllegalArgumentException();
				}
			}

			Set<String> keys = mRequestParams.keySet();
			for (String key : keys) {
				Object value = mRequestParams.get(key);
				// Null values are dropped instead of being sent.
				if (value != null) {
					if (value instanceof String) {
						ret.put(key, (String) value);
					} else if (value instanceof File) {
						try {
							ret.put(key, (File) value);
						} catch (FileNotFoundException e) {
							// A missing file is skipped, and the request goes on without that key.
							e.printStackTrace();
						}
					} else if (value instanceof InputStream) {
						ret.put(key, (InputStream) value);
					} else if (value instanceof ArrayList) {
						ret.put(key, (ArrayList) value);
					} else {
						// Other types are sent as text, e.g. Integer 5 becomes "5".
						ret.put(key, String.valueOf(value));
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Parse BaseRespond from JSON Object
	 * 
	 * @param json
	 * @return
	 */
	public BasicResponse parseResponseBase(JSONObject json) {
		// Returns null on malformed JSON, which the handler reports as status -2.
		BasicResponse response;
		try {
			response = new BasicResponse(json);
			// Only a success status (1000) is passed to the subclass parser; other statuses keep
			// the basic fields.
			if (response.status == 1000) {
				response = parseResponse(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			response = null; // signal error
		}
		return response;
	}

	/**
	 * Client could override the parse function to provide different response.
	 * It would only call if the server return success < parseResponseBase>
	 * 
	 * @param json
	 * @return result
	 */
	protected BasicResponse parseResponse(JSONObject json) throws JSONException {
		return new BasicResponse(json);
	}

	/**
	 * Starts from error message 1 and adds the error details only when the client is not a release
	 * build.
	 */
	protected String requestFailed(Throwable e, String errorResponse) {
		String errMsg = YouyRestClient.getRestClientParameter().getErrorMessage(1);
		if (e == null) {
			if (!YouyRestClient.getRestClientParameter().isClientRelease()) {
				// A null errorResponse is added here as the text "null".
				errMsg += "(" + errorResponse + ")";
			}
		} else {
			if (!YouyRestClient.getRestClientParameter().isClientRelease()) {
				if (errorResponse != null) {
					errMsg += "(" + e.getMessage() + ", Response = " + errorResponse + ")";
				} else {
					errMsg += "(" + e.getMessage() + ")";
				}
			}
		}
		return errMsg;
	}

	protected String requestFailed(Throwable e, JSONObject errorResponse) {
		String errMsg = YouyRestClient.getRestClientParameter().getErrorMessage(1);
		if (e == null) {
			if (!YouyRestClient.getRestClientParameter().isClientRelease()) {
				errMsg += "(" + errorResponse + ")";
			}
		} else {
			if (!YouyRestClient.getRestClientParameter().isClientRelease()) {
				if (errorResponse != null) {
					errMsg += "(" + e.getMessage() + ", Response = " + errorResponse.toString() + ")";
				} else {
					errMsg += "(" + e.getMessage() + ")";
				}
			}
		}
		return errMsg;
	}
}
