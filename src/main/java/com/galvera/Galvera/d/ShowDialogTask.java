/*
 * Runnable that shows the dialog held in DeviceInfo.dialog, and does nothing when none is set.
 */
package com.galvera.Galvera.d;

final class ShowDialogTask implements Runnable {
	@Override
	public final void run() {
		if (DeviceInfo.dialog != null) {
			DeviceInfo.dialog.show();
		}
	}
}
