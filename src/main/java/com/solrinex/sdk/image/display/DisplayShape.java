/*
 * Lists shape options for a shown image: circle, round, blur or default.
 */
package com.solrinex.sdk.image.display;

public enum DisplayShape {
	CIRCLE, ROUND, BLUR, DEFAULT
}
