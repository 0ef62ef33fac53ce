package com.solrinex.sdk.http;

/**
 * The android-async-http request parameters (loopj 1.4.6) under this package's name.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
