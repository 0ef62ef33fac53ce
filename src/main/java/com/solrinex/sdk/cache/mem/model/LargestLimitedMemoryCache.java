/*
 * Size-limited memory cache that evicts its largest value. Each successful put records getSize in
 * a synchronized map keyed by value, remove and clear keep it in step, and removeNext scans it for
 * the biggest entry. References given to the base class are weak, so this map holds values
 * strongly.
 */
package com.solrinex.sdk.cache.mem.model;

import com.solrinex.sdk.cache.mem.LimitedMemoryCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class LargestLimitedMemoryCache<K, V> extends LimitedMemoryCache<K, V> {
	/**
	 * Contains strong references to stored objects together with their sizes.
	 */
	private final Map<V, Integer> valueSizes = Collections.synchronizedMap(new HashMap<V, Integer>());

	public LargestLimitedMemoryCache(int sizeLimit) {
		super(sizeLimit);
	}

	@Override
	public boolean put(K key, V value) {
		boolean putSuccessfully = super.put(key, value);
		if (putSuccessfully) {
			int valueSize = getSize(value);
			// Keyed by value, so equal values under two keys share one entry.
			valueSizes.put(value, valueSize);
		}
		return putSuccessfully;
	}
	
	public void remove(K key){
		V value = super.get(key);
		if (value != null) {
			valueSizes.remove(value);
		}
		super.remove(key);
	}
	
	public void clear(){
		valueSizes.clear();
		super.clear();
	}
	
	/**
	 * Find out the largest value and remove it
	 */
	protected V removeNext() {
		V largestValue = null;
		Integer maxSize = null;
		Set<Map.Entry<V, Integer>> entries = valueSizes.entrySet();
		// Iterating a synchronized map's entry set needs the map's own lock.
		synchronized (valueSizes) {
			for (Map.Entry<V, Integer> entry : entries) {
				if (largestValue == null) {
					largestValue = entry.getKey();
					maxSize = entry.getValue();
				} else {
					Integer size = entry.getValue();
					if (size > maxSize) {
						maxSize = size;
						largestValue = entry.getKey();
					}
				}
			}
		}
		// With no entries, null is returned.
		valueSizes.remove(largestValue);
		return largestValue;
	}
	
	@Override
	protected Reference<V> createReference(V value) {
		return new WeakReference<V>(value);
	}

}
