package com.solrinex.sdk.http;

/**
 * The android-async-http client (loopj 1.4.6) under this package's name.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
