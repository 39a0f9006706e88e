package com.galvera.Galvera;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes device identifiers.
 * 
 */
public final class IdHasher {

	/**
	 * MD5 digest of the given string.
	 * 
	 * @param value
	 *            identifier to hash
	 * @return MD5 digest as upper-case hex
	 */
	public static String hash(final String value) {
		final byte[] digest;
		try {
			// Hashes the UTF-8 bytes, so the result does not depend on the platform charset. A
			// null value throws.
			digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
		} catch (final NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		final StringBuilder buf = new StringBuilder();
		for (final byte b : digest) {
			// Each byte becomes two upper-case digits, so 16 bytes give 32 characters and the byte
			// -1 gives FF.
			buf.append(String.format("%02X", b));
		}
		return buf.toString();
	}
}
