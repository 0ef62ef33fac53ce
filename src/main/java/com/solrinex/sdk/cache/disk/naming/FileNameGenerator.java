/*
 * Contract turning an image URI into its cache file name.
 */
package com.solrinex.sdk.cache.disk.naming;

public interface FileNameGenerator {
	/** 每张图片的存储文件名是不一样的 */
	String generate(String imageUri);
}
