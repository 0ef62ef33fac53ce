package com.solrinex.sdk.http;

/**
 * A value that provides its own already escaped JSON representation, to be
 * written out directly instead of being serialized.
 */
public interface JsonValueInterface {
	public byte[] getEscapedJsonValue();
}
