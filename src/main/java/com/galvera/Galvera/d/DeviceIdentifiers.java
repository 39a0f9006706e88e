package com.galvera.Galvera.d;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galvera.Galvera.IdHasher;
import com.galvera.Galvera.communication.CurrentActivity;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Helper class to fetch device identifiers.
 * Identifiers which we can fetch:
 * 
 * Odin1: SHA-1 of the Android id
 * 
 * AndroidId: plain and hashed
 * 
 * IMEI: Needs READ_PHONE_STATE permission - works only on phones - hashed
 * 
 * OpenUDID: hashed
 * 
 * MAC address: hashed
 * 
 * Serial number: read from ro.serialno - hashed
 * 
 */
public final class DeviceIdentifiers {

	/**
	 * Each id is computed once and cached here. Null means not yet read or the read failed, so the
	 * next call tries again. Callers get "unknown", never null.
	 */
	private static String odin1Id = null;
	private static String androidId = null;
	private static String hashedAndroidId = null;
	private static String telephonyId = null;
	private static String serialId = null;
	private static String macAddress = null;
	private static String openUdid = null;

	/**
	 * Odin1 identifier: SHA-1 digest of the Android id as lowercase hex.
	 * 
	 * @return ODIN1 Id or "unknown"
	 */
	public static String getOdin1Id() {

		// With no current activity nothing is read and "unknown" is returned. The lookup is
		// retried on a later call.
		if (odin1Id == null && CurrentActivity.getActivity() != null) {
			try {
				final String androidId = Settings.Secure.getString(CurrentActivity.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
				final StringBuilder hexString = new StringBuilder();
				final MessageDigest mdigest = MessageDigest.getInstance("SHA-1");
				// ISO-8859-1 encodes one byte per char, so length() covers the whole string. A
				// null id throws here, and the catch leaves odin1Id null.
				mdigest.update(androidId.getBytes("iso-8859-1"), 0, androidId.length());
				final byte[] sha1hash = mdigest.digest();
				for (final byte b : sha1hash) {
					// The body runs exactly twice per byte: high nibble first, then low nibble, as
					// lowercase hex. Example: 0x3c gives "3c", so the 20-byte SHA-1 becomes 40
					// characters.
					for (int i = ((b >>> 4) & 0xf), two_halfs = 0; two_halfs++ < 2; i = b & 0xf)
						hexString.append(((0 <= i) && (i <= 9) ? (char) ('0' + i) : (char) ('a' + (i - 10))));
				}
				odin1Id = hexString.toString();
			} catch (final Exception e1) {
				odin1Id = null;
			}

		}

		return odin1Id != null ? odin1Id : "unknown";
	}

	/**
	 * Hashes the MAC address of one network interface
	 * 
	 * @param ni
	 *            NetworkInterface
	 * @return hash of the MAC address, or "unknown" if it can't be read
	 */
	@SuppressLint("DefaultLocale")
	private static String getMacHash(final NetworkInterface ni) {
		byte[] hardwareAddress = null;
		if (ni == null) {
			return "unknown";
		}

		try {
			// Any reflection failure, including a missing method, ends in "unknown".
			final Method method = NetworkInterface.class.getMethod("getHardwareAddress");
			hardwareAddress = (byte[]) method.invoke(ni);
		} catch (final Exception e) {
			hardwareAddress = null;
		}

		if (hardwareAddress == null) {
			return "unknown";
		}

		final StringBuilder buf = new StringBuilder();
		for (int i = 0; i < hardwareAddress.length; i++) {
			// %02X on a byte gives two uppercase digits even for negative values. Example: bytes
			// 00 1A AB give "00:1A:AB:", and the trailing colon is removed below.
			buf.append(String.format("%02X:", hardwareAddress[i]));
		}
		if (buf.length() > 0) {
			buf.deleteCharAt(buf.length() - 1);
		}

		return IdHasher.hash(buf.toString()).toLowerCase();
	}

	/**
	 * Returns Secure Android Id. Secure.ANDROID_ID = Settings.Secure.ANDROID_ID. Does not need any
	 * permission to read.
	 * 
	 * @return Secure Android Id
	 */
	public static String getAndroidId() {

		if (androidId == null && CurrentActivity.getActivity() != null) {

			try {
				androidId = Settings.Secure.getString(CurrentActivity.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (final Exception e1) {
				androidId = null;
			}

		}

		return androidId != null ? androidId : "unknown";
	}

	@SuppressLint("DefaultLocale")
	public static String getHashedAndroidId() {
		if (hashedAndroidId == null && CurrentActivity.getActivity() != null) {
			try {
				// getAndroidId() never returns null. When the id can't be read, its "unknown"
				// result is what gets hashed and cached.
				hashedAndroidId = IdHasher.hash(getAndroidId());
				hashedAndroidId = hashedAndroidId.toLowerCase();
			} catch (final Exception e) {
				hashedAndroidId = null;
			}
		}

		return hashedAndroidId != null ? hashedAndroidId : "unknown";
	}


	/**
	 * Returns telephonyId, only works on devices with phone. Needs permission
	 * "android.permission.READ_PHONE_STATE" in AndroidManifest. Also if device is edited from "stock"
	 * so that it has not telephony (tablet) can be null. Returns the hashed device id.
	 * 
	 * @return Telephony Id
	 */
	@SuppressLint("DefaultLocale")
	public static String getTelephonyId() {
		if (telephonyId == null && CurrentActivity.getActivity() != null) {

			try {
				final TelephonyManager telephonyManager = (TelephonyManager) CurrentActivity.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					// Needs READ_PHONE_STATE. Without it the exception is swallowed, telephonyId
					// stays null, and the next call tries again.
					final String deviceId = telephonyManager.getDeviceId();
					if (deviceId != null) {
						telephonyId = IdHasher.hash(deviceId);
						telephonyId = telephonyId.toLowerCase();
					}

				}
			} catch (final Exception e) {
			}
		}

		return telephonyId != null ? telephonyId : "unknown";
	}

	/**
	 * Returns hashed android serial number.
	 * 
	 * @return Serial number or "unknown" if serial can't be resolved
	 */
	@SuppressLint("DefaultLocale")
	public static String getSerialId() {

		// Unlike the other getters, this one needs no current activity.
		if (serialId == null) {
			try {
				final Class<?> c = Class.forName("android.os.SystemProperties");
				final Method get = c.getMethod("get", String.class);

				// The receiver argument is ignored because the invoked method is static.
				serialId = (String) get.invoke(c, "ro.serialno");
				serialId = IdHasher.hash(serialId);

				serialId = serialId.toLowerCase();
			} catch (final Exception e) {
			}
		}

		return serialId != null ? serialId : "unknown";
	}

	/**
	 * Returns hashed MAC address. Returns always something which is not null, so if there was
	 * problems with finding MAC address "unknown" will be returned.
	 * 
	 * @return hashed MAC address or "unknown"
	 */
	public static String getMacAddress() {

		if (macAddress == null) {

			// eth0 takes precedence. wlan0 is tried only when no interface named eth0 exists.
			NetworkInterface ni = DeviceInfo.getNetworkInterface("eth0");
			if (ni == null) {
				ni = DeviceInfo.getNetworkInterface("wlan0");
			}
			// getMacHash() never returns null, so even "unknown" is cached and never retried.
			macAddress = getMacHash(ni);
		}

		return macAddress != null ? macAddress : "unknown";
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("DefaultLocale")
	public static String getOpenUdid() {

		if (openUdid == null && CurrentActivity.getActivity() != null) {

			final Context context = CurrentActivity.getActivity();
			// Try to get the openudid from cache
			if (OpenUdidStore.udid == null) {
				Context openUdidContext = null;
				try {
					// Uses that package's preferences when it is installed, otherwise this app's
					// own.
					openUdidContext = context.createPackageContext("net.openudid.android", Context.CONTEXT_IGNORE_SECURITY);
				} catch (final PackageManager.NameNotFoundException e1) {
					openUdidContext = context;
				}
				final SharedPreferences pref = openUdidContext.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
				final String udid = pref.getString("openudid", null);
				// Sources are tried in order: Wi-Fi MAC, Android id, device id, Bluetooth MAC,
				// then a random UUID. The first non-null one is kept with its prefix.
				if (udid == null) {
					// Generate new OpenUDID
					Log.d("OpenUDID", "Generating openUDID");
					try {
						final WifiManager manager = (WifiManager) openUdidContext.getSystemService(Context.WIFI_SERVICE);
						final WifiInfo info = manager.getConnectionInfo();
						Log.d("OpenUDID", String.format("%s", info.getMacAddress()));
						final String macAddress = info.getMacAddress();
						if (macAddress != null) {
							OpenUdidStore.udid = "WIFIMAC:" + macAddress;

						}
					} catch (final Exception e) {
					}

					if (OpenUdidStore.udid == null) {
						final String secureAndroidId = Settings.Secure.getString(openUdidContext.getContentResolver(), Settings.Secure.ANDROID_ID);
						final String androidId = secureAndroidId != null ? secureAndroidId.toLowerCase() : null;
						// Ids of 14 characters or fewer, or equal to this listed value, fall
						// through to the device id.
						if (androidId != null
								&& (androidId.length() > 14 && !androidId
										.equals("9774d56d682e549c"))) {
							OpenUdidStore.udid = "ANDROID:" + androidId;
						} else {
							try {
								final TelephonyManager telManager = (TelephonyManager) openUdidContext.getSystemService(Context.TELEPHONY_SERVICE);
								if (telManager != null) {
									final String deviceId = telManager.getDeviceId();
									// Ids starting with "000" are rejected. Ids shorter than three
									// characters throw here, and the catch moves on to Bluetooth.
									if (deviceId != null && !deviceId.substring(0, 3).equals("000")) {
										OpenUdidStore.udid = "IMEI:" + deviceId;

									}
								}
							} catch (final Exception e) {
							}
							if (OpenUdidStore.udid == null) {
								try {
									// getDefaultAdapter() returns null without Bluetooth. The
									// exception that follows is caught and the UUID fallback is
									// used.
									final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
									final String address = bt.getAddress();
									if (address != null) {
										OpenUdidStore.udid = "BTMAC:" + address;
									}
								} catch (final Exception e) {
								}

								if (OpenUdidStore.udid == null) {
									// No hardware identifier found, derive one from a random UUID
									OpenUdidStore.udid = OpenUdidStore.encode(UUID.randomUUID().toString());
								}
								Log.d("OpenUDID", OpenUdidStore.udid);
								Log.d("OpenUDID", "done");
							}
						}
					}

					// Save the new value in cache
					final SharedPreferences.Editor edit = pref.edit();
					edit.putString("openudid", OpenUdidStore.udid);
					edit.commit();
				} else {
					// Retrieve the value from cache
					OpenUdidStore.udid = udid;
				}
			}
			// Unlike the other hashed ids, this result is not lowercased.
			openUdid = IdHasher.hash(OpenUdidStore.udid);

		}

		return openUdid != null ? openUdid : "unknown";
	}
}
