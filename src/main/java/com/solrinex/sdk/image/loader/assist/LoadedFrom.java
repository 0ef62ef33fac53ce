/*
 * Names where a loaded image came from: network, disc cache or memory cache.
 */
package com.solrinex.sdk.image.loader.assist;

public enum  LoadedFrom {
    NETWORK,
    DISC_CACHE,
    MEMORY_CACHE
}
