/*
 * Answers device questions for the SDK through the activity held by CurrentActivity: network speed
 * and type, screen size and form factor, installed packages, signs of root and a developer setting
 * check. Most lookups fall back to a neutral value (false, "none", -1 or null) when no activity is
 * available. Display metrics are captured once a usable display is seen and kept in a static
 * field, and isTablet and isPhone both build on getScreenSizeInches. The static dialog field is
 * shared with DismissCallback, which clears it on dismiss, so a new warning dialog is only built
 * after the previous one is gone.
 */
package com.galvera.Galvera.d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.galvera.Galvera.communication.CurrentActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class DeviceInfo {

	/**
	 * Filled by initDisplayMetrics; stays null until an activity with a window manager and display
	 * is available.
	 */
	private static DisplayMetrics displayMetrics = null;
	
	/**
	 * Starts at -1 and only changes after valid metrics exist, so -1 means the size is unknown.
	 */
	private static double screenSizeInches = -1;
	
	private static int cachedCount = -1;
	
	/**
	 * Raw Configuration.screenLayout bits, cached on the first call that has an activity.
	 */
	private static int screenLayout = -1;

	private static int cachedOrientation = -1;

	static {
		// If no activity exists when the class loads, the metrics stay null and
		// getScreenSizeInches retries later.
		initDisplayMetrics();
	}
	
	
	/**
	 * Check if device has fast network connection
	 * @return Is network connection fast
	 */
	public static boolean isFastNetwork() {
		// Stays false without an active network and for any type other than wifi or mobile.
		boolean isFastNetwork = false;
		final NetworkInfo netInfo = getActiveNetworkInfo();
		if (netInfo != null) {
			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				isFastNetwork = true;
			} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				switch (netInfo.getSubtype()) {
					case (TelephonyManager.NETWORK_TYPE_1xRTT) :
						isFastNetwork = false;
						break; // ~ 50-100 kbps 
					case (TelephonyManager.NETWORK_TYPE_CDMA) :
						isFastNetwork = false;
						break; // ~ 14-64 kbps 
					case (TelephonyManager.NETWORK_TYPE_EDGE) :
						isFastNetwork = false;
						break; // ~ 50-100 kbps 
					case (TelephonyManager.NETWORK_TYPE_EVDO_0) :
						isFastNetwork = true;
						break; // ~ 400-1000 kbps 
					case (TelephonyManager.NETWORK_TYPE_EVDO_A) :
						isFastNetwork = true;
						break; // ~ 600-1400 kbps 
					case (TelephonyManager.NETWORK_TYPE_GPRS) :
						isFastNetwork = false;
						break; // ~ 100 kbps 
					case (TelephonyManager.NETWORK_TYPE_HSDPA) :
						isFastNetwork = true;
						break; // ~ 2-14 Mbps 
					case (TelephonyManager.NETWORK_TYPE_HSPA) :
						isFastNetwork = true;
						break; // ~ 700-1700 kbps 
					case (TelephonyManager.NETWORK_TYPE_HSUPA) :
						isFastNetwork = true;
						break; // ~ 1-23 Mbps 
					case (TelephonyManager.NETWORK_TYPE_UMTS) :
						isFastNetwork = true;
						break; // ~ 400-7000 kbps 
					case (TelephonyManager.NETWORK_TYPE_EHRPD) :
						isFastNetwork = true;
						break; // ~ 1-2 Mbps 
					case (TelephonyManager.NETWORK_TYPE_EVDO_B) :
						isFastNetwork = true;
						break; // ~ 5 Mbps 
					case (TelephonyManager.NETWORK_TYPE_HSPAP) :
						isFastNetwork = true;
						break; // ~ 10-20 Mbps 
					case (TelephonyManager.NETWORK_TYPE_IDEN) :
						isFastNetwork = false;
						break; // ~25 kbps 
					case (TelephonyManager.NETWORK_TYPE_LTE) :
						isFastNetwork = true;
						break; // ~ 10+ Mbps
	
					case TelephonyManager.NETWORK_TYPE_UNKNOWN :
						isFastNetwork = false;
						break;
	
					// Mobile subtypes not listed here keep the initial false, so they count as
					// slow.
					default:
						break;
				}
			}
		}
		return isFastNetwork;
	}

	/**
	 * Get network connection type
	 * @return Network type 
	 */
	public static String getNetworkType() {
		// Any network type other than wifi or mobile, for example ethernet, also yields "none".
		String networkType = "none";
		final NetworkInfo netInfo = getActiveNetworkInfo();
		if (netInfo != null) {
			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = "wifi";
			} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				networkType = "mobile";
			}
		}
		return networkType;
	}

	/**
	 * Non-null while a warning dialog exists; it keeps repeated calls from building a second
	 * dialog, and DismissCallback resets it.
	 */
	static AlertDialog dialog = null;

	/**
	 * Shows dialog which informs user about being not able to use Galvera
	 * while the "Do not keep activities" setting is on
	 * 
	 * @return true if the setting is on, otherwise false
	 */
	public static boolean showDoNotKeepActivitiesDialog() {
		boolean ret = false;
		int enabled = 0;
		final Activity activity = CurrentActivity.getActivity();
		if (activity != null) {
			final Context context = activity.getBaseContext();
			if (context != null) {
				String settingsTable = "System";
				// The setting is read from Settings.Global on API 17 and later, and from
				// Settings.System on older releases.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					settingsTable = "Global";
				}

				Method getIntMethod = null;
				Class<?> settingsClass = null;
				Class<?> prefsClass = null;
				try {
					settingsClass = Class.forName("android.provider.Settings");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				if (settingsClass != null) {
					try {
						prefsClass = Class.forName("android.provider.Settings$" + settingsTable);
					} catch (final Exception e) {
					}
					if (prefsClass != null) {
						try {
							getIntMethod = prefsClass.getMethod("getInt", ContentResolver.class, String.class, Integer.TYPE);
						} catch (final Exception e) {
						}
						if (getIntMethod != null) {
							try {
								// The third argument is the default, so a missing setting reads as
								// 0; any failure along this reflective chain also leaves enabled
								// at 0, and the method then returns false.
								enabled = (Integer) getIntMethod.invoke(null, context.getContentResolver(), "always_finish_activities", 0);
							} catch (final Exception e) {
								enabled = 0;
							}
						}
					}
				}
			}
		}
		if (enabled == 1) {
			ret = true;
			SdkLog.error("Please turn off \"Do not keep activities\" setting from Settings > Developer options");
			// enabled can only be 1 when activity was non-null, so the builder always gets a real
			// activity; the dialog is shown from ShowDialogTask on the UI thread.
			if (dialog == null) {
				final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setTitle("Galvera Couldn't Open");
				alert.setMessage("Please turn off \"Do not keep activities\" setting from Settings > Developer options");

				dialog = alert.create();
				dialog.setOnDismissListener(new DismissCallback());

				final Runnable runnable = new ShowDialogTask();
				activity.runOnUiThread(runnable);
			}

		}
		return ret;
	}

	/**
	 * Check if device is tablet
	 * @return Is device a tablet
	 */
	public static boolean isTablet() {
		// A device whose size is unknown returns -1 here, so it is never treated as a tablet.
		return getScreenSizeInches() > 6.7;
	}
	
	/**
	 * Check if package is installed in this device
	 * @param packageName package name to check
	 * @return is package installed
	 */
	public static final boolean isPackageInstalled(final String packageName){
		final Activity activity = CurrentActivity.getActivity();
		boolean found=false;
		if(activity!=null){
			try{
				final PackageManager pm = activity.getPackageManager();		
				pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
				found=true;
			}
			catch(final PackageManager.NameNotFoundException e){
				found=false;
			}
		}
		return found;
	}

	/**
	 * Check if device is phone
	 * @return false for screens larger than 5.4 inches that are not tablet sized, otherwise true
	 */
	public static boolean isPhone() {
		boolean isPhone = true;
		// Only sizes above 5.4 and up to 6.7 inches give false; for example 6.0 gives false, while
		// 7.0 (a tablet) and 5.0 both give true.
		if (!isTablet() && getScreenSizeInches() > 5.4) {
			isPhone = false;
		}
		return isPhone;
	}

	/**
	 * Device network info
	 * @return Network info object
	 */
	private static NetworkInfo getActiveNetworkInfo() {
		NetworkInfo netInfo = null;
		final Activity activity = CurrentActivity.getActivity();
		if (activity != null) {
			final ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				try {
					netInfo = connectivityManager.getActiveNetworkInfo();
				} catch (final Exception e1) {
					SdkLog.error("Could not fetch active network info, maybe you are missing ACCESS_NETWORK_STATE permissions.");
					netInfo = null;
				}
			}
		}
		return netInfo;
	}

	/**
	 * Network interface info
	 * @param netInterfaceName Interface name
	 * @return Network interface
	 */
	public static NetworkInterface getNetworkInterface(final String netInterfaceName) {
		NetworkInterface found = null;
		List<NetworkInterface> interfaces;
		try {
			// Any exception while listing interfaces ends the search and returns null.
			interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
		} catch (final Exception e) {
			return found;
		}
		final Iterator<NetworkInterface> iter = interfaces.iterator();
		while (iter.hasNext()) {
			final NetworkInterface i = iter.next();
			// Names are compared ignoring case, the first match wins, and a null name never
			// matches.
			if (netInterfaceName != null && i.getName().equalsIgnoreCase(netInterfaceName)) {
				found = i;
				break;
			}
		}

		return found;
	}

	private static void initDisplayMetrics() {
		if (!hasDisplayMetrics()) {
			final Activity activity = CurrentActivity.getActivity();
			if (activity != null) {
				if (activity.getWindowManager() != null) {
					final Display display = activity.getWindowManager().getDefaultDisplay();
					if (display != null) {
						displayMetrics = new DisplayMetrics();
						display.getMetrics(displayMetrics);
					}
				}
			}
		}
	}

	private static boolean hasDisplayMetrics() {
		// A zero-sized result from getMetrics does not count, so initDisplayMetrics will try again
		// on the next call.
		return displayMetrics != null && (displayMetrics.widthPixels > 0 || displayMetrics.heightPixels > 0);
	}

	/**
	 * Fetch device screen size
	 * @return Screen size in inches
	 */
	public static double getScreenSizeInches() {
		initDisplayMetrics();
		if (hasDisplayMetrics()) {
			// Two estimates are averaged: one from densityDpi and one from the measured xdpi and
			// ydpi. For 1080x1920 pixels at 480 dpi on both, each gives sqrt(2.25² + 4²) =
			// sqrt(21.0625) ≈ 4.59 inches.
			final double x = Math.pow((double) displayMetrics.widthPixels / displayMetrics.densityDpi, 2);
			final double y = Math.pow((double) displayMetrics.heightPixels / displayMetrics.densityDpi, 2);
			final double x2 = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
			final double y2 = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
			// Screen size V1
			final double screenSizeV1 = Math.sqrt(x + y);
			// screen size v2
			final double screenSizeV2 = Math.sqrt(x2 + y2);
			
			screenSizeInches = (screenSizeV1 + screenSizeV2) / 2;
		}

		if (hasDisplayMetrics() && screenSizeInches == -1) {
			screenSizeInches = 4.5;
		}

		// Returns -1 until metrics can be read.
		return screenSizeInches;
	}

	/**
	 * Get device SDK version
	 * @return SDK version as String
	 */
	public static String getSdkVersion() {
		// The API level as text, for example "28".
		return "" + Build.VERSION.SDK_INT;
	}

	/**
	 * Return device model
	 * @return Device model
	 */
	public static String getDeviceModel() {
		// Manufacturer and model joined by one space.
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * Get screen layout
	 * @return screen layout
	 */
	public static int getScreenLayout() {
		final Activity activity = CurrentActivity.getActivity();
		if (activity != null && DeviceInfo.screenLayout == -1) {
			// Once a value is stored it is never refreshed, even if the configuration changes
			// later.
			DeviceInfo.screenLayout = activity.getResources().getConfiguration().screenLayout;
		}
		return DeviceInfo.screenLayout;
	}

	/**
	 * Check if device is connected with WiFi
	 * @return Are we connected to a WiFi
	 */
	public static boolean isWifiConnected() {
		final NetworkInfo netInfo = getActiveNetworkInfo();
		boolean connected = false;
		if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			// Unlike getNetworkType, this also requires the wifi network to be connected and not
			// just active.
			connected = netInfo.isConnected();
		}
		return connected;
	}

	/**
	 * Check if device is rooted
	 * @return Is device rooted
	 */
	public static boolean isRooted() {
		// get from build info
		boolean isRooted = false;
		final String buildTags = Build.TAGS;
		// Either a test-keys build tag or the Superuser.apk file on the system partition is
		// enough; a failed file check counts as not rooted.
		if (buildTags != null && buildTags.contains("test-keys")) {
			isRooted = true;
		}
		// check if /system/app/Superuser.apk is present
		if (!isRooted) {
			try {
				final File file = new File("/system/app/Superuser.apk");
				if (file.exists()) {
					isRooted = true;
				}
			} catch (final Exception e) {
			}
		}

		return isRooted;
	}
}
