/*
 * Checks that an OpenUDID already stored in openudid_prefs is used as it stands. The stored
 * "IMEI:" string is hashed to upper-case MD5, although this test gives the device no IMEI.
 */
package com.galvera.Galvera.d;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.galvera.Galvera.communication.CurrentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenUdidStoredTest {

	@Test
	public void storedOpenUdidIsReadBack() throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CurrentActivity.setActivity(activity);
		// commit writes synchronously, so the value is stored before the library first reads it.
		activity.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE).edit().putString("openudid", "IMEI:490154203237518").commit();

		assertEquals(DeviceIdentifiersTest.hex("MD5", "IMEI:490154203237518").toUpperCase(), DeviceIdentifiers.getOpenUdid());
	}
}
