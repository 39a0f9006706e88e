/*
 * Checks the fallbacks when no Activity has been handed in. With CurrentActivity cleared, each id
 * asked for must be "unknown", the network type "none", Wi-Fi not connected and a package lookup
 * false, rather than failing on the null Activity.
 */
package com.galvera.Galvera.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galvera.Galvera.communication.CurrentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoActivityTest {

	@Test
	public void idsAreUnknownAndNetworkNoneWithoutActivity() {
		CurrentActivity.setActivity(null);

		assertEquals("unknown", DeviceIdentifiers.getOdin1Id());
		assertEquals("unknown", DeviceIdentifiers.getAndroidId());
		assertEquals("unknown", DeviceIdentifiers.getHashedAndroidId());
		assertEquals("unknown", DeviceIdentifiers.getTelephonyId());
		assertEquals("unknown", DeviceIdentifiers.getOpenUdid());
		assertEquals("none", DeviceInfo.getNetworkType());
		assertFalse(DeviceInfo.isWifiConnected());
		assertFalse(DeviceInfo.isPackageInstalled("com.galvera.Galvera"));
	}
}
