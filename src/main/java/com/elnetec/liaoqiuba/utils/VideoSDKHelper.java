/*
 * Declares an empty class with no fields or methods.
 */
package com.elnetec.liaoqiuba.utils;

public class VideoSDKHelper {
}
