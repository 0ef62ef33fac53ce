/*
 * Names two queue orders: first-in-first-out and last-in-first-out.
 */
package com.solrinex.sdk.image.loader.assist;

public enum QueueProcessingType {
	FIFO,LIFO;
}
