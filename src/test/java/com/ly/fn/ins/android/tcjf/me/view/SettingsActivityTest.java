package com.ly.fn.ins.android.tcjf.me.view;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.ScreenTestSupport;
import com.ly.fn.ins.android.tcjf.app.net.api.login.UserInfo;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.utils.cache.CacheUtils;
import com.ly.fn.ins.android.utils.urlroute.RouteRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final ScreenTestSupport.Server server = ScreenTestSupport.server().loggedOut();

    /**
     * Searches the view tree depth-first for the first TextView whose text equals text, and
     * returns null when none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void settingsOpenFromTheirRouteThenAboutAndLogout() {
        UserInfo info = new UserInfo();
        info.userId = "settings-user";
        info.lastLoginTime = System.currentTimeMillis();
        UserSessionManager.updateUserInfo(info);

        Application app = RuntimeEnvironment.getApplication();
        // route is called with the application, so its started intent is read from the
        // application's shadow rather than an activity's.
        RouteRegistry.newRoute("tcfclient://main/settings").route(app);
        Intent toSettings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), toSettings.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();

        // about: the version and the upgrade check answered by the local server
        settings.findViewById(R.id.setttings_loan_layout).performClick();
        Intent toAbout = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoanDetailActivity.class.getName(), toAbout.getComponent().getClassName());
        LoanDetailActivity about = Robolectric.buildActivity(LoanDetailActivity.class, toAbout).setup().get();
        TextView update = about.findViewById(R.id.loan_detail_check_update_des_tv);
        // Waits until the update description shows the need-update string, driven by the local
        // server's upgrade answer.
        assertTrue(ScreenTestSupport.idleUntil(() -> about.getString(R.string.loan_detail_version_need_update).equals(update.getText().toString())));

        // logout after the confirmation
        settings.findViewById(R.id.setttings_unlogin_layout).performClick();
        // The confirmation is the latest dialog shown; its confirm button is found by its text
        // within the dialog's decor view.
        Dialog confirm = ShadowDialog.getLatestDialog();
        View ok = findText(confirm.getWindow().getDecorView(), settings.getString(R.string.common_confirm));
        ok.performClick();
        assertFalse(UserSessionManager.isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearCacheClearsOnceStorageIsGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "page.cache");
        // 48 * 1024 zero bytes make a 49152-byte file, so the size label must equal
        // CacheUtils.formatSize(49152).
        Files.write(cached.toPath(), new byte[48 * 1024]);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.setttings_cache_size_tv);
        assertEquals(CacheUtils.formatSize(48 * 1024), size.getText().toString());

        settings.findViewById(R.id.setttings_clear_cache_layout).performClick();
        // lets ButterKnife's click debounce (static) turn clicks on again for the next test
        shadowOf(Looper.getMainLooper()).idle();
        // The click only requests storage permission. The test grants what was requested and
        // passes the result to onRequestPermissionsResult by hand, because Robolectric shows no
        // permission prompt.
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the cache is cleared: the file is gone and the label shows formatSize(0).
        assertFalse(cached.exists());
        assertEquals(CacheUtils.formatSize(0), size.getText().toString());
    }
}
