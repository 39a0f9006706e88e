package com.galvera.Galvera.communication.d;

/**
 * Told by ResultForwarder of each activity result; the app implements it.
 * 
 */
public interface ResultTarget {

	/**
	 * Takes no arguments. ResultForwarder calls it once per activity result, whatever the request
	 * code.
	 */
	void onResult();
}
