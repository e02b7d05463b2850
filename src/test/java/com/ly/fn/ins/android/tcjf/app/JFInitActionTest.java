/*
 * Checks that starting the app under AppMain and setting up the network frame leaves a
 * NetFrameConfig installed whose service name equals the API base URL.
 */
package com.ly.fn.ins.android.tcjf.app;

import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;
import com.ly.fn.ins.android.tcjf.app.net.config.NetFrameConfig;
import com.norvovo.jfapplib.app.AppMain;
import com.qualerel.netframe.NetTestSupport;
import com.qualerel.netframe.client.NetFrameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppMain.class)
public class JFInitActionTest {

    @Test
    public void appRouteSetsUpTheNetwork() {
        NetTestSupport.initFrame(RuntimeEnvironment.getApplication());
        assertTrue(NetFrameManager.getConfig() instanceof NetFrameConfig);
        // The expected value is the static ApiEnvironment.baseUrl as it stands when the test runs,
        // not a literal, so the check follows whatever environment is current.
        assertEquals(ApiEnvironment.baseUrl, NetFrameManager.getConfig().getServiceInfo().getServiceName());
    }
}
