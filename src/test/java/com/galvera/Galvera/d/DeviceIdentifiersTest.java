/*
 * Checks each DeviceIdentifiers value against digests worked out here with MessageDigest, on a
 * Robolectric device given a known Android id, IMEI and serial number. setUp hands the library a
 * fresh Activity through CurrentActivity before any call, because the helpers reach the device
 * through it. Most ids are expected as lower-case MD5 hex and Odin1 as SHA-1. The OpenUDID is
 * expected as the upper-case MD5 of its stored "SOURCE:value" string.
 */
package com.galvera.Galvera.d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galvera.Galvera.communication.CurrentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifiersTest {

	private static final String ANDROID_ID = "0123456789abcdef";
	private static final String DEVICE_ID = "490154203237518";
	private static final String SERIAL = "R58M12ABCDE";

	private Activity activity;

	/** Hex digest of the value, worked out here apart from the library. */
	static String hex(final String algorithm, final String value) throws Exception {
		final StringBuilder buf = new StringBuilder();
		for (final byte b : MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8))) {
			buf.append(String.format("%02x", b));
		}
		return buf.toString();
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		CurrentActivity.setActivity(activity);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		// Sets the serial number through the ro.serialno system property;
		// serialIdIsHashedSerialNumber expects its MD5 back.
		ShadowSystemProperties.override("ro.serialno", SERIAL);
	}

	@Test
	public void odin1IsSha1OfAndroidId() throws Exception {
		assertEquals(hex("SHA-1", ANDROID_ID), DeviceIdentifiers.getOdin1Id());
	}

	@Test
	public void androidIdPlainAndHashed() throws Exception {
		assertEquals(ANDROID_ID, DeviceIdentifiers.getAndroidId());
		assertEquals(hex("MD5", ANDROID_ID), DeviceIdentifiers.getHashedAndroidId());
	}

	@Test
	public void telephonyIdIsHashedImei() throws Exception {
		assertEquals(hex("MD5", DEVICE_ID), DeviceIdentifiers.getTelephonyId());
	}

	@Test
	public void serialIdIsHashedSerialNumber() throws Exception {
		assertEquals(hex("MD5", SERIAL), DeviceIdentifiers.getSerialId());
	}

	@Test
	public void macAddressIsHashedMacOfEth0ElseWlan0() throws Exception {
		// Builds the expected value from the host's own interfaces: eth0, else wlan0, else
		// "unknown". The expectation therefore follows whatever interfaces the machine running the
		// test has.
		NetworkInterface ni = NetworkInterface.getByName("eth0");
		if (ni == null) {
			ni = NetworkInterface.getByName("wlan0");
		}
		final byte[] mac = ni == null ? null : ni.getHardwareAddress();
		String expected = "unknown";
		if (mac != null) {
			final StringBuilder buf = new StringBuilder();
			for (final byte b : mac) {
				// The colon goes before every pair except the first, so bytes 0x0A, 0x1B, 0xFF
				// give "0A:1B:FF", whose MD5 is then expected in lower case.
				buf.append(buf.length() > 0 ? ":" : "").append(String.format("%02X", b));
			}
			expected = hex("MD5", buf.toString());
		}
		assertEquals(expected, DeviceIdentifiers.getMacAddress());
	}

	@Test
	public void openUdidIsMadeFromFirstSourceThatAnswersAndStored() throws Exception {
		// no Wi-Fi MAC to be had: the Android id is the next source
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setAccessWifiStatePermission(false);
		// an app built for Android 7 or later, where world-readable preferences throw
		activity.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;

		// The returned id is the upper-case MD5 of "ANDROID:" plus the id. The preference keeps
		// the unhashed "ANDROID:" string under key openudid in openudid_prefs.
		assertEquals(hex("MD5", "ANDROID:" + ANDROID_ID).toUpperCase(), DeviceIdentifiers.getOpenUdid());
		assertEquals("ANDROID:" + ANDROID_ID, activity.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE).getString("openudid", null));
	}
}
