/*
 * Lists the animation choices for showing an image: fade-in, flip or none.
 */
package com.solrinex.sdk.image.display;

public enum DisplayAnim {
	FADE_IN, FLIP, NONE
}
