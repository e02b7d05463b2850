package com.ly.fn.ins.android.tcjf.usercenter;

import android.content.Intent;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.ScreenTestSupport;
import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.app.ManagerHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserLoginPhoneActivityTest {

    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ActivityStack.finishAll();
        ManagerHolder.releaseAll();
        ScreenTestSupport.stopServer(server);
    }

    @Test
    public void emptyPhoneIsRefusedWithTheScreensMessage() {
        LoginFlowTest.HostScreen host = Robolectric.buildActivity(LoginFlowTest.HostScreen.class).setup().get();
        UserLoginPhoneActivity.start(host, false, null);
        Intent toPhone = shadowOf(host).getNextStartedActivity();
        UserLoginPhoneActivity phoneScreen = Robolectric.buildActivity(UserLoginPhoneActivity.class, toPhone).setup().get();
        phoneScreen.findViewById(R.id.get_vertification_code).performClick();
        assertEquals(phoneScreen.getString(R.string.login_type_phone_check_error_tips), ScreenTestSupport.latestToastText());
        assertNull(shadowOf(phoneScreen).getNextStartedActivity());
    }
}
