package com.galvera.Galvera.communication.d;

import android.content.Intent;
import android.os.Bundle;

import com.galvera.Galvera.communication.ActivityResultListener;

/**
 * Forwards every activity result to the given target.
 * 
 */
public final class ResultForwarder implements ActivityResultListener {

	final ResultTarget target;

	/**
	 * Constructor which expects one instance as listener
	 * 
	 * @param target
	 *            its onResult() is called after each activity result
	 * 
	 */
	public ResultForwarder(final ResultTarget target) {
		this.target = target;
	}

	/**
	 * Ignores the request code, intent and extras, so every result that reaches this listener
	 * calls the target's onResult() the same way.
	 */
	@Override
	public final void onActivityResult(final int requestCode, final Intent data, final Bundle extras) {
		this.target.onResult();
	}
}
