/*
 * Checks that formatDouble falls back to "0.00" for NaN and infinity, which have no decimal form.
 */
package com.norvovo.jfapplib.misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    @Test
    public void aValueWithNoDecimalFormGetsTheFallbackText() {
        assertEquals("0.00", FormatUtils.formatDouble(Double.NaN));
        assertEquals("0.00", FormatUtils.formatDouble(Double.POSITIVE_INFINITY));
    }
}
