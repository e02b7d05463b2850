/*
 * Checks that MaskTransformationMethod's output stays masked when cut: index 2 of a six-character
 * input is '*', and subSequence(1, 4) gives exactly three '*' characters, copied through
 * StringBuilder so the characters themselves are compared.
 */
package com.qualerel.pay.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaskTransformationMethodTest {

    @Test
    public void everyPartOfTheShownPasswordIsMasked() {
        CharSequence shown = new MaskTransformationMethod("*").getTransformation("123456", null);
        assertEquals('*', shown.charAt(2));
        CharSequence part = shown.subSequence(1, 4);
        assertEquals(3, part.length());
        assertEquals("***", new StringBuilder(part).toString());
    }
}
