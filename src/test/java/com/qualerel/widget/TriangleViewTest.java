/*
 * Checks that a TriangleView attached to an activity invalidates itself when its direction or
 * colour changes.
 */
package com.qualerel.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TriangleViewTest {

    @Test
    public void aShownTriangleRedrawsForANewDirectionOrColor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TriangleView triangle = new TriangleView(activity, null);
        activity.setContentView(triangle);

        // Clears the flag first, so only the setter that follows can set it again.
        shadowOf(triangle).clearWasInvalidated();
        triangle.setDirection(TriangleView.Direction.DOWN);
        assertTrue(shadowOf(triangle).wasInvalidated());

        shadowOf(triangle).clearWasInvalidated();
        triangle.setColor(0xFF0000FF);
        assertTrue(shadowOf(triangle).wasInvalidated());
    }
}
