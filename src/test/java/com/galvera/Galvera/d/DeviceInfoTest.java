/*
 * Checks DeviceInfo's answers about network, screen, packages, build and a developer setting, on a
 * Robolectric activity handed in through CurrentActivity before each test. Network state is faked
 * by setting the active NetworkInfo on the shadow ConnectivityManager. Build values are set
 * through ShadowBuild and the developer setting through Settings.Global. The screen is fixed for
 * the whole class by its qualifiers.
 */
package com.galvera.Galvera.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galvera.Galvera.communication.CurrentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

// 480 x 800 px at 160 dpi: a 5.83 inch screen, between a phone's and a tablet's
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class DeviceInfoTest {

	/**
	 * Expected both as the dialog's message and as the first log line under the library's Galvera
	 * tag.
	 */
	private static final String DO_NOT_KEEP = "Please turn off \"Do not keep activities\" setting from Settings > Developer options";

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		CurrentActivity.setActivity(activity);
	}

	/**
	 * Makes a connected NetworkInfo of the given type and subtype the active one; callers pass
	 * subtype 0 for Wi-Fi, which has no mobile subtype.
	 */
	private void setActiveNetwork(final int type, final int subtype) {
		final NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	@Test
	public void networkTypeWifiMobileOrNone() {
		setActiveNetwork(ConnectivityManager.TYPE_WIFI, 0);
		assertEquals("wifi", DeviceInfo.getNetworkType());
		assertTrue(DeviceInfo.isWifiConnected());

		setActiveNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("mobile", DeviceInfo.getNetworkType());
		assertFalse(DeviceInfo.isWifiConnected());

		// A null active NetworkInfo, as when nothing is connected, must give "none" rather than
		// fail.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("none", DeviceInfo.getNetworkType());
	}

	@Test
	public void fastNetworkByMobileSubtypeAndWifi() {
		// Speed is judged by the mobile subtype: EDGE counts as slow and HSDPA as fast, while
		// Wi-Fi counts as fast.
		setActiveNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		assertFalse(DeviceInfo.isFastNetwork());

		setActiveNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA);
		assertTrue(DeviceInfo.isFastNetwork());

		setActiveNetwork(ConnectivityManager.TYPE_WIFI, 0);
		assertTrue(DeviceInfo.isFastNetwork());
	}

	@Test
	public void screenBetweenPhoneAndTablet() {
		// 480 px / 160 dpi = 3 in and 800 px / 160 dpi = 5 in, so the diagonal is sqrt(34), about
		// 5.83 in. At that size the device is expected to be neither a tablet nor a phone.
		assertEquals(Math.sqrt(3 * 3 + 5 * 5), DeviceInfo.getScreenSizeInches(), 1e-9);
		assertFalse(DeviceInfo.isTablet());
		assertFalse(DeviceInfo.isPhone());
		// Only the size bits are compared, since the screen layout value packs other flags beside
		// them; this screen is expected to be LARGE.
		assertEquals(Configuration.SCREENLAYOUT_SIZE_LARGE, DeviceInfo.getScreenLayout() & Configuration.SCREENLAYOUT_SIZE_MASK);
	}

	@Test
	public void packageInstalledOnlyWhenPresent() {
		// The test's own package is present, while a made-up package name must report false.
		assertTrue(DeviceInfo.isPackageInstalled(activity.getPackageName()));
		assertFalse(DeviceInfo.isPackageInstalled("com.example.not.installed"));
	}

	@Test
	public void sdkVersionAndModel() {
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("SM-G960F");

		// "35" is the API level the Robolectric runtime reports here; the model is the
		// manufacturer and the model joined by one space.
		assertEquals("35", DeviceInfo.getSdkVersion());
		assertEquals("samsung SM-G960F", DeviceInfo.getDeviceModel());
	}

	@Test
	public void rootedByTestKeys() {
		// Build tags decide the answer: release-keys means not rooted, test-keys means rooted.
		ShadowBuild.setTags("release-keys");
		assertFalse(DeviceInfo.isRooted());

		ShadowBuild.setTags("test-keys");
		assertTrue(DeviceInfo.isRooted());
	}

	@Test
	public void doNotKeepActivitiesDialogShownWhileSettingOnAndClearedOnDismiss() {
		// Turns on the developer setting stored under always_finish_activities, which decides
		// whether the warning dialog appears.
		Settings.Global.putInt(activity.getContentResolver(), "always_finish_activities", 1);

		assertTrue(DeviceInfo.showDoNotKeepActivitiesDialog());
		final AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shown.isShowing());
		assertEquals(DO_NOT_KEEP, shadowOf(shown).getMessage().toString());
		assertEquals(DO_NOT_KEEP, ShadowLog.getLogsForTag("Galvera").get(0).msg);

		shown.dismiss();
		// Runs the main looper's pending work so the dismissal is handled before the static dialog
		// field is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(DeviceInfo.dialog);
	}

	@Test
	public void noDialogWhileSettingOff() {
		Settings.Global.putInt(activity.getContentResolver(), "always_finish_activities", 0);

		// With the setting off, the method returns false, no dialog is shown and DeviceInfo.dialog
		// stays null.
		assertFalse(DeviceInfo.showDoNotKeepActivitiesDialog());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(DeviceInfo.dialog);
	}
}
