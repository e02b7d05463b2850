package com.ly.fn.ins.android.xgpush;

import android.app.Application;
import android.os.Looper;

import com.ly.fn.ins.android.tcjf.app.net.config.CommonParamsProvider;
import com.norvovo.jfapplib.app.ManagerHolder;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.qualerel.netframe.client.NetEnvironment;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * At start the app registers for push; the token the push service gives comes back through
 * XGMsgReceiver.onRegisterResult and is kept for the deviceToken header.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenManagerTest {

    /** Each test starts the app anew in this process: the stores of an earlier start are let go. */
    @BeforeClass
    public static void releaseStores() {
        ManagerHolder.releaseAll();
    }

    @Test
    public void startRegistersForPushAndKeepsTheToken() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();

        String token = XGPushConfig.getToken(app);
        assertFalse(token.isEmpty());
        assertEquals(token, AppPreferences.getInstance().getString(app.getPackageName() + "XG_PUSH_TOKEN"));
        assertEquals(token, PushTokenManager.getToken());
        // the API calls carry it as the deviceToken header
        String header = null;
        for (NetEnvironment.NameValue h : new CommonParamsProvider().getHeaders()) {
            if ("deviceToken".equals(h.getName())) header = h.getValue();
        }
        assertEquals(token, header);
    }

    @Test
    public void savedTokenServesWhenTheServiceHasNone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        String token = XGPushConfig.getToken(app);
        // the push service's own store is gone (e.g. its data was cleared): the saved token is used
        app.getSharedPreferences("tpush_standin", 0).edit().clear().commit();

        assertEquals(token, PushTokenManager.getToken());
    }
}
