package com.elnetec.liaoqiuba.utils;

import java.io.File;
import java.util.Locale;

/**
 * Measures and empties a cache directory.
 */
public class DataCleanManager {

	/**
	 * Deletes everything under the directory at filePath, keeping the directory itself.
	 */
	public static void cleanCustomCache(String filePath) {
		// listFiles is null when the path is absent or is not a directory, and then nothing is
		// deleted.
		File[] files = new File(filePath).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// The contents go first, because File.delete fails on a directory that is not
				// empty; failed deletes are ignored.
				cleanCustomCache(f.getPath());
			}
			f.delete();
		}
	}

	/**
	 * Size of everything under file, in megabytes, such as "1.25M"; "0M" when empty or absent.
	 */
	public static String getCacheSize(File file) throws Exception {
		long size = getFolderSize(file);
		if (size == 0) {
			return "0M";
		}
		// Example: 1,310,720 bytes gives "1.25M". Locale.US keeps the decimal separator a dot.
		return String.format(Locale.US, "%.2fM", size / 1024.0 / 1024.0);
	}

	private static long getFolderSize(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File f : files) {
			size += getFolderSize(f);
		}
		return size;
	}
}
