/*
 * Checks that pressing the code button with no number typed shows the phone screen's own check
 * message as a toast and starts no further screen.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.content.Intent;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.ScreenTestSupport;
import com.ly.fn.ins.android.tcjf.ScreenTestSupport.HostScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserLoginPhoneActivityTest {

    @Rule
    public final ScreenTestSupport.Server server = ScreenTestSupport.server();

    @Test
    public void emptyPhoneIsRefusedWithTheScreensMessage() {
        HostScreen host = Robolectric.buildActivity(HostScreen.class).setup().get();
        UserLoginPhoneActivity.start(host, false, null);
        Intent toPhone = shadowOf(host).getNextStartedActivity();
        UserLoginPhoneActivity phoneScreen = Robolectric.buildActivity(UserLoginPhoneActivity.class, toPhone).setup().get();
        // The test expects the check to answer at once: the toast and the absent start are
        // asserted right after the click, with no waiting.
        phoneScreen.findViewById(R.id.get_vertification_code).performClick();
        assertEquals(phoneScreen.getString(R.string.login_type_phone_check_error_tips), ScreenTestSupport.latestToastText());
        assertNull(shadowOf(phoneScreen).getNextStartedActivity());
    }
}
