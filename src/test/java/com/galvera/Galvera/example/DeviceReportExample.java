/*
 * Prints one report of every DeviceIdentifiers and DeviceInfo value on a Robolectric phone,
 * without asserting anything. The Activity is handed to CurrentActivity first, and the device's
 * ids are faked before any of them is read. Last, an activity result is pushed through a
 * ResultForwarder to show the app-side callback.
 */
package com.galvera.Galvera.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galvera.Galvera.communication.CurrentActivity;
import com.galvera.Galvera.communication.d.ResultForwarder;
import com.galvera.Galvera.d.DeviceIdentifiers;
import com.galvera.Galvera.d.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Plays the app: hands the library its current Activity on Robolectric and prints what the
 * library reports. Run it with: mvn -q test -Dtest=DeviceReportExample
 * 
 */
@RunWith(RobolectricTestRunner.class)
public final class DeviceReportExample {

	@Test
	public void report() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Must come before every library call below; without it the ids would print as "unknown"
		// and the network as "none".
		CurrentActivity.setActivity(activity);
		// Plays the device's part: a phone has an Android id, an IMEI and a serial number.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		// Fakes the serial number through the ro.serialno system property.
		ShadowSystemProperties.override("ro.serialno", "HT4CJJT01234");

		System.out.println("Odin1 id:           " + DeviceIdentifiers.getOdin1Id());
		System.out.println("Android id:         " + DeviceIdentifiers.getAndroidId());
		System.out.println("Hashed Android id:  " + DeviceIdentifiers.getHashedAndroidId());
		System.out.println("Telephony id:       " + DeviceIdentifiers.getTelephonyId());
		System.out.println("Serial id:          " + DeviceIdentifiers.getSerialId());
		System.out.println("MAC address:        " + DeviceIdentifiers.getMacAddress());
		// Made from the first of the Wi-Fi MAC, the Android id and the IMEI that answers, stored
		// in openudid_prefs and printed as upper-case MD5.
		System.out.println("OpenUDID:           " + DeviceIdentifiers.getOpenUdid());
		System.out.println("Network type:       " + DeviceInfo.getNetworkType());
		System.out.println("Fast network:       " + DeviceInfo.isFastNetwork());
		System.out.println("Wi-Fi connected:    " + DeviceInfo.isWifiConnected());
		System.out.println("Screen size (in):   " + DeviceInfo.getScreenSizeInches());
		System.out.println("Tablet:             " + DeviceInfo.isTablet());
		System.out.println("Phone:              " + DeviceInfo.isPhone());
		// Printed as the raw packed value; mask it with Configuration.SCREENLAYOUT_SIZE_MASK to
		// get the size class.
		System.out.println("Screen layout:      " + DeviceInfo.getScreenLayout());
		System.out.println("Own package found:  " + DeviceInfo.isPackageInstalled(activity.getPackageName()));
		System.out.println("SDK version:        " + DeviceInfo.getSdkVersion());
		System.out.println("Device model:       " + DeviceInfo.getDeviceModel());
		System.out.println("Rooted:             " + DeviceInfo.isRooted());
		// Prints true only if the "Do not keep activities" developer setting is on, in which case
		// a dialog is also shown and a line logged.
		System.out.println("Do not keep dialog: " + DeviceInfo.showDoNotKeepActivitiesDialog());
		// Forwards one activity result with a null intent and null extras, so the target is called
		// once and prints its line.
		new ResultForwarder(() -> System.out.println("Activity result:    forwarded")).onActivityResult(1, null, null);
	}
}
