/*
 * Checks TimeInterval in two cases. Start 1:02 to end 3:04 must be valid and must give exactly the
 * JSON shown. A start hour of 24 must be invalid.
 */
package com.tencent.xinge.unittest;

import com.tencent.xinge.TimeInterval;

import org.junit.Assert;
import org.junit.Test;

public class TimeIntervalUnitTest {

	@Test
	public void testIsValid() {
		TimeInterval ti = new TimeInterval(1, 2, 3, 4);
		Assert.assertTrue(ti.isValid());

		TimeInterval ti1 = new TimeInterval(24, 0, 0, 0);
		Assert.assertFalse(ti1.isValid());
	}

	@Test
	public void testToJsonObject() {
		TimeInterval ti = new TimeInterval(1, 2, 3, 4);
		Assert.assertEquals("{\"start\":{\"min\":2,\"hour\":1},\"end\":{\"min\":4,\"hour\":3}}" , 
				ti.toJsonObject().toString());
	}
}
