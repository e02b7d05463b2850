/*
 * Checks UserSessionManager's session rules from a logged-out start. A stored user outlives the
 * loss of the in-memory copy, logout clears the stored JSON, and a login older than thirty days no
 * longer counts. login() opens the chooser or the phone screen according to the stored type, or
 * nothing while someone is signed in.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.content.Intent;

import com.ly.fn.ins.android.tcjf.ScreenTestSupport;
import com.ly.fn.ins.android.tcjf.ScreenTestSupport.HostScreen;
import com.ly.fn.ins.android.tcjf.app.net.api.login.UserInfo;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSessionManagerTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000. Being a long, it keeps products such
     * as 31 * DAY out of int range.
     */
    private static final long DAY = 24L * 3600L * 1000L;

    @Rule
    public final ExternalResource loggedOut = ScreenTestSupport.loggedOut();

    private static UserInfo user(String id, long lastLoginTime) {
        UserInfo info = new UserInfo();
        info.userId = id;
        info.mobile = "13800000000";
        info.lastLoginTime = lastLoginTime;
        return info;
    }

    /** What an app restart does to the session: the in-memory user is gone, the stored one stays. */
    private static void forgetInMemoryUser() throws Exception {
        // Clears the private static sCurrentUser by reflection, so the next read must load the
        // user from preferences.
        Field field = UserSessionManager.class.getDeclaredField("sCurrentUser");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void sessionSurvivesRestartAndEndsOnLogout() throws Exception {
        UserSessionManager.updateUserInfo(user("u1", System.currentTimeMillis()));
        forgetInMemoryUser();

        assertTrue(UserSessionManager.isLoggedIn());
        assertEquals("u1", UserSessionManager.getCurrentUserId());

        UserSessionManager.logout();
        assertFalse(UserSessionManager.isLoggedIn());
        // Logout leaves an empty string under the stored key rather than removing the key.
        assertEquals("", AppPreferences.getInstance().getString("CUR_USER_INFO_JSON_STR"));
    }

    @Test
    public void sessionExpiresAfterThirtyDays() throws Exception {
        UserSessionManager.updateUserInfo(user("u2", System.currentTimeMillis() - 29 * DAY));
        assertTrue(UserSessionManager.isLoggedIn());

        // 29 days back is inside the window and 31 days is outside it. The in-memory user is
        // dropped so the age check runs on the stored copy, after which the user id reads as an
        // empty string.
        UserSessionManager.updateUserInfo(user("u2", System.currentTimeMillis() - 31 * DAY));
        forgetInMemoryUser();
        assertFalse(UserSessionManager.isLoggedIn());
        assertEquals("", UserSessionManager.getCurrentUserId());
    }

    @Test
    public void storedLoginTypeChoosesTheLoginScreen() {
        HostScreen host = Robolectric.buildActivity(HostScreen.class).setup().get();

        // With no stored login type, login() opens the type chooser. Once PHONE is set it opens
        // the phone screen, and the type's name is mobile.
        UserSessionManager.login();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(UserLoginTypeChooseActivity.class.getName(), chooser.getComponent().getClassName());

        UserSessionManager.setLoginType(UserSessionManager.LoginType.PHONE);
        UserSessionManager.login();
        Intent phone = shadowOf(host).getNextStartedActivity();
        assertEquals(UserLoginPhoneActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals("mobile", UserSessionManager.getLoginTypeName());

        // a logged-in user is not asked again
        UserSessionManager.updateUserInfo(user("u3", System.currentTimeMillis()));
        // A fresh login time keeps the user signed in, so login() starts no screen and the shadow
        // has nothing queued.
        UserSessionManager.login();
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
