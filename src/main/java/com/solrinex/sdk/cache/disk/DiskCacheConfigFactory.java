/*
 * Static factory for disk cache settings; its only method builds a new hash-code name generator on
 * each call.
 */
package com.solrinex.sdk.cache.disk;

import com.solrinex.sdk.cache.disk.naming.FileNameGenerator;
import com.solrinex.sdk.cache.disk.naming.HashCodeFileNameGenerator;

public class DiskCacheConfigFactory {
	/** 创建一张存储文件名生成规则 */
	public static FileNameGenerator createFileNameGenerator(){
		return new HashCodeFileNameGenerator();
	}
	
}
