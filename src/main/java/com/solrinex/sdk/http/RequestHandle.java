package com.solrinex.sdk.http;

/**
 * Handle of a request sent by YouyRestClient; wraps the android-async-http handle.
 */
public class RequestHandle {
	private final com.loopj.android.http.RequestHandle mHandle;

	/**
	 * The wrapped handle may hold no request; the synchronous client returns a handle built with
	 * null.
	 */
	public RequestHandle(com.loopj.android.http.RequestHandle handle) {
		mHandle = handle;
	}

	public boolean isFinished() {
		return mHandle.isFinished();
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		return mHandle.cancel(mayInterruptIfRunning);
	}
}
