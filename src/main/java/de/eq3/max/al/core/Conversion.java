package de.eq3.max.al.core;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodings used on the wire: Base64, fixed-width lower-case hex and UTF-8 text.
 */
public class Conversion {

	public static String encodeBase64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decodeBase64(String data) {
		// Throws IllegalArgumentException when the text is not valid Base64.
		return Base64.getDecoder().decode(data);
	}

	public static String toHex8(int value) {
		return toHex(value, 2);
	}

	public static String toHex16(int value) {
		return toHex(value, 4);
	}

	public static String toHex24(int value) {
		return toHex(value, 6);
	}

	public static String toHex32(int value) {
		return toHex(value, 8);
	}

	/**
	 * Keeps the low bits that fit the given number of digits, e.g. toHex8(0x1ff) gives "ff".
	 */
	private static String toHex(int value, int digits) {
		// %08x prints negatives in two's complement, so -1 gives "ffffffff" and toHex8 keeps "ff".
		final String hex = String.format("%08x", value);
		return hex.substring(8 - digits);
	}

	public static String bytesToHexString(byte[] data) {
		final StringBuilder result = new StringBuilder();
		for (byte b : data) {
			// The byte is sign-extended to int; toHex8 drops the extra digits, so (byte) 0x80
			// gives "80", not "ffffff80".
			result.append(toHex8(b));
		}
		return result.toString();
	}

	public static String getString(byte[] data) {
		return new String(data, StandardCharsets.UTF_8);
	}
}
