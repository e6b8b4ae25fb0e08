/*
 * Hex-encoded hashes. MD5 digests the UTF-8 bytes of a string into 32 lowercase hex characters.
 * PBKDF2 derives a 256-bit key with HMAC-SHA1, 10000 iterations and a UTF-8 salt, giving 64 hex
 * characters. Checked failures come back as IllegalStateException.
 */
package com.bn.drivingschool.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * MD5 签名工具
 */
public class Md5Utils {

	/** 返回文字(UTF-8)的 MD5，32位小写十六进制 */
	public static String MD5(String text) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 口令加盐(PBKDF2)后的散列，32字节十六进制；本地只保存它，不存明文 */
	public static String PBKDF2(String text, String salt) {
		try {
			return hex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(text.toCharArray(), salt.getBytes("UTF-8"), 10000, 256)).getEncoded());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 小写十六进制 */
	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xff maps a negative byte into 0 to 255, so -1 prints as ff rather than with a
			// sign.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
