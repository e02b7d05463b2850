/*
 * Checks the debug API screen. Choosing the second preset for the first server row must return a
 * one-item DataItemResult from DebugToolsApiChooseActivity. Feeding that result back to
 * DebugToolsApiActivity must set ApiEnvironment's host and base URL and switch the mkt, ins and
 * bi-data servers to the mock environment. freshApp runs before the test, and tearDown calls
 * applyEnvironment(true, 4) so later tests do not start from the mock environment.
 */
package com.ly.fn.ins.android.tcjf.other.debug;

import android.content.Intent;

import com.ly.fn.ins.android.tcjf.ScreenTestSupport;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.ServerRegistry;
import com.norvovo.jfapplib.data.DataItemResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugToolsApiActivityTest {

    @Before
    public void setUp() {
        ScreenTestSupport.freshApp();
    }

    @After
    public void tearDown() {
        ApiEnvironment.applyEnvironment(true, 4);
    }

    @Test
    public void choosingAPresetSwitchesTheApiHost() {
        DebugToolsApiActivity api = Robolectric.buildActivity(DebugToolsApiActivity.class).setup().get();
        // the row of the mkt-user server opens the chooser
        api.onItemClick(null, 0);
        ShadowActivity.IntentForResult request = shadowOf(api).getNextStartedActivityForResult();
        assertEquals(DebugToolsApiChooseActivity.class.getName(), request.intent.getComponent().getClassName());

        DebugToolsApiChooseActivity choose = Robolectric.buildActivity(DebugToolsApiChooseActivity.class, request.intent).setup().get();
        // second preset: mock
        choose.onItemClick(null, 1);
        // Pressing back finishes the chooser, and the result intent read below is taken after it.
        choose.onBackPressed();
        assertTrue(choose.isFinishing());

        Intent result = shadowOf(choose).getResultIntent();
        DataItemResult chosen = result.getExtras().getParcelable("apiResult");
        assertEquals(1, chosen.getDataCount());
        assertEquals("mock", chosen.getItem(0).getString("apienv"));
        String host = chosen.getItem(0).getString("apihost");
        // receiveResult hands the chooser's result code and intent to the API screen as the answer
        // to the original request.
        shadowOf(api).receiveResult(request.intent, shadowOf(choose).getResultCode(), result);

        assertEquals(host, ApiEnvironment.host);
        // baseUrl must be the scheme followed directly by the host.
        assertEquals(ApiEnvironment.scheme + host, ApiEnvironment.baseUrl);
        assertEquals(host, ServerRegistry.getMktServer().getHost());
        assertEquals("mock", ServerRegistry.getMktServer().getEnv());
        // the other servers follow the chosen environment
        assertEquals("mock", ServerRegistry.getInsServer().getEnv());
        assertEquals("mock", ServerRegistry.getBiDataServer().getEnv());
    }
}
