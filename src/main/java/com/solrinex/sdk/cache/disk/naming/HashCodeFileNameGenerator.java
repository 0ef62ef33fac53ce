/*
 * Names each cache file by the URI's decimal String hash code.
 */
package com.solrinex.sdk.cache.disk.naming;

public class HashCodeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imgUri) {
		return String.valueOf(imgUri.hashCode());
	}

}
