package com.solrinex.sdk.http;

/**
 * The android-async-http JSON response handler (loopj 1.4.6) under this package's name.
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
}
