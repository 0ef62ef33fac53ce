/*
 * Hashes bytes with MD5 and spells the 16-byte digest as 32 upper-case hex digits.
 */
package com.bralefen.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private Md5Utils() {
        throw new AssertionError();
    }

    /**
     * MD5 of the bytes as upper-case hex, the form PluginSignature holds.
     */
    public static String encode(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Each byte gives two digits, high nibble first. The mask drops the sign bits that
                // >> copies from a negative byte, so 0xA5 gives 'A' then '5'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX[digest[i] & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
