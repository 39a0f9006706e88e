package com.galvera.Galvera.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galvera.Galvera.communication.CurrentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// DeviceInfo keeps the first display it measures, so a second screen needs a class (and JVM) of its own
@RunWith(RobolectricTestRunner.class)
// 600 x 960 px at 160 dpi: a 7 inch tablet whose sides are not whole inches
@Config(qualifiers = "w600dp-h960dp-mdpi")
public class TabletScreenTest {

	@Test
	public void largeScreenIsTabletAndCountsAsPhone() {
		// This must be set before the first measurement, because the display is kept from then on.
		CurrentActivity.setActivity(Robolectric.buildActivity(Activity.class).setup().get());

		// 600 and 960 px at 160 dpi are 3.75 and 6 inches, so the diagonal is sqrt(50.0625), about
		// 7.08.
		assertEquals(Math.sqrt(3.75 * 3.75 + 6 * 6), DeviceInfo.getScreenSizeInches(), 1e-9);
		assertTrue(DeviceInfo.isTablet());
		// isTablet and isPhone are not exclusive; here both hold.
		assertTrue(DeviceInfo.isPhone());
	}
}
