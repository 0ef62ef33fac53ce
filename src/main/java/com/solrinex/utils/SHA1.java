/*
 * Hashes a file's bytes with SHA-1, reading them in 8 KB chunks so a large file is never held in
 * memory whole. An I/O or algorithm failure is logged and gives null.
 */
package com.solrinex.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1 {

	/**
	 * The SHA-1 of the file's content as lower-case hex; null when the file cannot be read.
	 */
	public static String fileNameToSHA(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// The 0xff mask keeps negative bytes from widening into ffffff-padded hex, and
				// %02x keeps a leading zero (0x0a gives "0a"), so the result is always 40
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} finally {
			// Closed on every path; a failed close is ignored because the result is already
			// decided.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}
}
