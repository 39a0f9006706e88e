/*
 * Checks the third OpenUDID source. With the Wi-Fi MAC denied and the Android id cleared, the IMEI
 * is taken, and the result is the upper-case MD5 of "IMEI:" followed by the IMEI.
 */
package com.galvera.Galvera.d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galvera.Galvera.communication.CurrentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// DeviceIdentifiers keeps the first OpenUDID it makes, so another source needs a class (and JVM) of its own
@RunWith(RobolectricTestRunner.class)
public class OpenUdidWithoutAndroidIdTest {

	@Test
	public void imeiIsTakenWhenNeitherWifiMacNorAndroidIdAnswers() throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CurrentActivity.setActivity(activity);
		// Denying access to Wi-Fi state leaves no MAC to read, so the first source gives nothing.
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setAccessWifiStatePermission(false);
		// A null Android id makes the second source give nothing as well.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		// The IMEI that the third source should answer with.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");

		assertEquals(DeviceIdentifiersTest.hex("MD5", "IMEI:490154203237518").toUpperCase(), DeviceIdentifiers.getOpenUdid());
	}
}
