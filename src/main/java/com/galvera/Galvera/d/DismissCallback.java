/*
 * Clears DeviceInfo.dialog when the warning closes, so a later check may build a new dialog.
 */
package com.galvera.Galvera.d;

import android.content.DialogInterface;

final class DismissCallback implements DialogInterface.OnDismissListener {
	@Override
	public final void onDismiss(final DialogInterface dialogInterface) {
		DeviceInfo.dialog = null;
	}
}
