package com.yuntongxun.ecsdk.platformtools;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

	/**
	 * AES of the text under the MD5 of the key, in Base64. The same key and text always give the
	 * same result, so the server can compare it with what it keeps.
	 */
	public static String encrypt(String key, String plain) {
		try {
			// MD5 gives 16 bytes, so AES always runs with a 128-bit key whatever the key's length.
			byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
			// NO_WRAP keeps the Base64 on one line, with no line breaks.
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
