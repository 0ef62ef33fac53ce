/*
 * Enumerates four named thread modes; no behaviour attached here.
 */
package com.solrinex.sdk.event;

public enum ThreadMode {

	PostThread,
	MainThread,
	BackgroundThread,
	Async
}
