/*
 * Checks that ResultForwarder calls its ResultTarget once per activity result, so two calls with a
 * null intent and null extras must count to two.
 */
package com.galvera.Galvera.communication.d;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResultForwarderTest {

	private int results = 0;

	@Test
	public void everyResultReachesTarget() {
		final ResultForwarder forwarder = new ResultForwarder(() -> results++);
		forwarder.onActivityResult(1, null, null);
		forwarder.onActivityResult(2, null, null);

		assertEquals(2, results);
	}
}
