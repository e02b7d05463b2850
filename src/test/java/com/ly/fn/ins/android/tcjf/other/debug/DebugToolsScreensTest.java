/*
 * Checks two debug screens. The device info screen must include DeviceInfo's device id and a
 * screen dp width line. The account screen must save a test account typed into its add dialog,
 * show it in a new screen's list, and open UserLoginPhoneActivity when that row is clicked.
 * ScreenTestSupport.freshApp runs before each test.
 */
package com.ly.fn.ins.android.tcjf.other.debug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ly.fn.ins.android.tcjf.ScreenTestSupport;
import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.usercenter.UserLoginPhoneActivity;
import com.ly.fn.ins.android.views.AppTitleView;
import com.norvovo.jfapplib.app.ManagerHolder;
import com.norvovo.jfapplib.data.DataItemResult;
import com.norvovo.jfapplib.device.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugToolsScreensTest {

    @Before
    public void setUp() {
        ScreenTestSupport.freshApp();
    }

    @Test
    public void deviceInfoScreenShowsTheDeviceIds() {
        DebugToolsDeviceInfoActivity screen = Robolectric.buildActivity(DebugToolsDeviceInfoActivity.class).setup().get();
        // The device id is looked for in the app info text, while the dp width is looked for in
        // the device text.
        String app = ((TextView) screen.findViewById(R.id.appInfoContent)).getText().toString();
        assertTrue(app, app.contains(DeviceInfo.getDeviceId()));
        String device = ((TextView) screen.findViewById(R.id.deviceContent)).getText().toString();
        assertTrue(device, device.contains("ScreenDpWidth: "));
    }

    @Test
    public void accountScreenKeepsTestAccountsAndOpensThePhoneLoginWithOne() {
        DebugToolsAccountActivity screen = Robolectric.buildActivity(DebugToolsAccountActivity.class).setup().get();
        ((AppTitleView) screen.findViewById(R.id.debugTitleView)).getRightView().performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.debug_account_account)).setText("13811112222");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the positive button posted before the stored item
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // kept in the cache database, so a new screen shows it again
        DataItemResult kept = ManagerHolder.getDataManager().getItem("CACHE_DEBUG_TOOLS", "CACHE_DEBUG_TEST_ACCOUNT");
        assertEquals(1, kept.getDataCount());
        assertEquals("13811112222", kept.getItem(0).getString("userName"));

        DebugToolsAccountActivity again = Robolectric.buildActivity(DebugToolsAccountActivity.class).setup().get();
        android.support.v7.widget.RecyclerView list = again.findViewById(R.id.debugListView);
        // measure(0, 0) passes unspecified specs, and the 480 by 800 layout makes the RecyclerView
        // create its row, so child 0 exists to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent phone = shadowOf(again).getNextStartedActivity();
        assertEquals(UserLoginPhoneActivity.class.getName(), phone.getComponent().getClassName());
    }
}
