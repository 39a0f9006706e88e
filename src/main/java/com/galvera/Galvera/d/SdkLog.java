/*
 * Writes library error messages to the Android log under the fixed tag "Galvera".
 */
package com.galvera.Galvera.d;

import android.util.Log;

/**
 * Log of the library.
 * 
 */
final class SdkLog {

	private static final String TAG = "Galvera";

	static void error(final String message) {
		Log.e(TAG, message);
	}
}
