package com.galvera.Galvera.communication;

import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the results of activities.
 * 
 */
public interface ActivityResultListener {

	/**
	 * Data and extras may be null; ResultForwarder is called with both null.
	 */
	void onActivityResult(int requestCode, Intent data, Bundle extras);
}
