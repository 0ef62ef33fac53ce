/*
 * Lists five scale type choices for an image, from NONE to EXACTLY_STRETCHED.
 */
package com.solrinex.sdk.image.loader.assist;

public enum ImageScaleType {
	NONE , IN_SAMPLE_POWER_OF_2 , IN_SAMPLE_INT , EXACTLY , EXACTLY_STRETCHED;
}
