package com.galvera.Galvera.communication;

import android.app.Activity;

/**
 * Holds the Activity that the app is showing now. The app hands it in; the device helpers read
 * it.
 * 
 */
public final class CurrentActivity {

	/**
	 * Static, so every caller shares one Activity, held until it is replaced or set to null.
	 */
	private static Activity activity = null;

	/**
	 * @return the current Activity, or null if the app has not handed one in
	 */
	public static Activity getActivity() {
		return activity;
	}

	/**
	 * @param activity
	 *            the Activity that the app is showing now
	 */
	public static void setActivity(final Activity activity) {
		// Pass null when the Activity goes away; the helpers then report unknown or none.
		CurrentActivity.activity = activity;
	}
}
