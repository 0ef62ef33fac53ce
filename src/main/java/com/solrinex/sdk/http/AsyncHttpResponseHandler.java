package com.solrinex.sdk.http;

/**
 * The android-async-http response handler (loopj 1.4.6): callbacks come on the looper of the
 * thread that created it.
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
