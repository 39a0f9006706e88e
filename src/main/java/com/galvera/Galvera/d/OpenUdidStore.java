package com.galvera.Galvera.d;

/**
 * The OpenUDID of this device, once it is made or read from the shared preferences.
 * 
 */
final class OpenUdidStore {

	static String udid = null;

	/**
	 * @param uuid
	 *            random UUID
	 * @return the OpenUDID made from it, in the "SOURCE:value" form of the others
	 */
	static String encode(final String uuid) {
		// The prefix names the source, as ANDROID: and IMEI: do for the others.
		return "UUID:" + uuid;
	}
}
