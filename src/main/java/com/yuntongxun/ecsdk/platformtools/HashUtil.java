/*
 * Computes the MD5 digest of a byte array and returns it as lower-case hex text.
 */
package com.yuntongxun.ecsdk.platformtools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {

	/**
	 * MD5 of the data as 32 lower-case hex digits.
	 */
	public static String hash(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				// %02x keeps every byte at two digits, so 0x0a gives "0a" and the 16-byte digest
				// always becomes 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
