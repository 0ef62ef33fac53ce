/*
 * Generic key-value memory cache contract; put reports whether storing succeeded.
 */
package com.solrinex.sdk.cache.mem;

import java.util.Collection;

public interface AbstractMemoryCache<K, V> {
	V get(K key);

	boolean put(K key, V value);

	void remove(K key);

	Collection<K> keys();

	void clear();
}
