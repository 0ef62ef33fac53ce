/*
 * Contract for a disk cache mapping string keys to files.
 */
package com.solrinex.sdk.cache.disk;

import java.io.File;

public interface AbstractDiscCache {
	File get(String key);
	
	void put(String key, File file);
	
	void clear();
}
