package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.AsyncHttpClient;
import com.solrinex.sdk.http.YouyServerAPI;

import java.util.Map;

/**
 * Base for this package's endpoints; relative URLs are appended to the server URL returned by
 * getServerUrl.
 */
public class YouyTravelServerAPI extends YouyServerAPI{

	public YouyTravelServerAPI(String relativeURL,
			Map<String, Object> urlParams, String[] requiredUrlParamsKey) {
		super(relativeURL, urlParams, requiredUrlParamsKey);
	}

	public YouyTravelServerAPI(String relativeURL,
			Map<String, Object> urlParams, String notNullParamsKey) {
		super(relativeURL, urlParams, notNullParamsKey);
	}

	public YouyTravelServerAPI(String relativeURL) {
		super(relativeURL);
	}


	@Override
	public void setHeader(AsyncHttpClient httpClient) {
	}

	@Override
	public int getServerAPIVersion() {
		return 1;
	}

	@Override
	protected String getServerUrl() {
		// Relative URLs start with a slash while this ends with one, so the join depends on how
		// YouyServerAPI combines them.
		// The system property liaoqiuba.server, when set, names another server.
		return System.getProperty("liaoqiuba.server", "https://api.sportchat.example/");
	}

	@Override
	public String getDomain() {
		return null;
	}

}
