/*
 * Drives the share actions of the _tc_ntv_bar bridge on a Robolectric page and checks what reaches
 * the page through PageActions.lastAnswer. Each test builds a request with PageActions.request,
 * hands it to ShareAction2, ShareAction or WeChatShareAction, and calls accept with a flag. The
 * sheet tests then tap one labelled row of the latest dialog. The WeChat tests first check that
 * WXEntryActivity was started, then post a ShareResult on the default EventBus to finish the
 * exchange. Status strings are compared as text, such as "3" when QQ is absent and "1" after a
 * posted cancel.
 */
package com.ly.fn.ins.android.webview.action;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.wxapi.WXEntryActivity;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActionsTest {

    /**
     * Request payload for the sheet: four share types in this order, plus the text, the
     * description and the URL that the copy-link test expects on the clipboard.
     */
    private static final String SHEET = "{\"shareTypes\":[\"pengyouquan\",\"haoyou\",\"qq\",\"copylink\"],"
            + "\"shareText\":\"示例钱包\",\"shareDesc\":\"借款\",\"shareUrl\":\"https://m.ly.com/jf/share\"}";

    /**
     * Finds the row whose text equals label in the most recently shown dialog and clicks it.
     * PageActions.settle runs before the lookup and again after the click, so a caller reads the
     * page only after both steps. assertNotNull fails with the label as its message when no row
     * matches.
     */
    private static void tap(String label) throws Exception {
        Dialog sheet = ShadowDialog.getLatestDialog();
        PageActions.settle();
        View item = PageActions.findText(sheet.getWindow().getDecorView(), label);
        assertNotNull(label, item);
        item.performClick();
        PageActions.settle();
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboard() throws Exception {
        JFWebviewActivity page = PageActions.openPage();
        // accept(true) shows the sheet, and tap relies on it being the latest dialog.
        new ShareAction2(page, PageActions.request("_tc_ntv_bar", "share_social_popup", SHEET)).accept(true);
        tap("复制链接");

        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.ly.com/jf/share", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void qqFromTheSheetWithoutQqTellsThePageItFailed() throws Exception {
        JFWebviewActivity page = PageActions.openPage();
        new ShareAction2(page, PageActions.request("_tc_ntv_bar", "share_social_popup", SHEET)).accept(true);
        tap("QQ好友");

        JSONObject answer = PageActions.lastAnswer(page);
        assertEquals("3", answer.getString("status"));
    }

    @Test
    public void wechatShareEndsWithTheStatusWechatReports() throws Exception {
        JFWebviewActivity page = PageActions.openPage();
        new ShareAction2(page, PageActions.request("_tc_ntv_bar", "share_social_popup", SHEET)).accept(true);
        tap("微信好友");

        Intent wx = shadowOf(page).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        // No answer yet: the page hears back only after the EventBus post below.
        assertNull(PageActions.lastAnswer(page));
        // WXEntryActivity posts WeChat's answer on the bus; the action hands it to the page.
        EventBus.getDefault().post(ShareResult._cancel);
        // A posted cancel is expected to reach the page as status "1".
        assertEquals("1", PageActions.lastAnswer(page).getString("status"));
    }

    @Test
    public void socialShareDeniedOrToQzoneWithoutQqIsReported() throws Exception {
        JFWebviewActivity page = PageActions.openPage();
        new ShareAction(page, PageActions.request("_tc_ntv_bar", "share_social_msg", "{\"platform\":\"QQZone\","
                + "\"title\":\"示例钱包\",\"desc\":\"借款\",\"link\":\"https://m.ly.com/jf\"}")).accept(true);
        // With accept(true) and QZone as the platform, the page gets status "3" because QQ is not
        // installed in the test environment.
        assertEquals("3", PageActions.lastAnswer(page).getString("status"));

        // accept(false) is the denied path; with platform QQ the page gets "2".
        new ShareAction(page, PageActions.request("_tc_ntv_bar", "share_social_msg", "{\"platform\":\"QQ\"}")).accept(false);
        assertEquals("2", PageActions.lastAnswer(page).getString("status"));
    }

    @Test
    public void wechatMessageShareHandsThePayloadToWechatAndReportsItsAnswer() throws Exception {
        JFWebviewActivity page = PageActions.openPage();
        new WeChatShareAction(page, PageActions.request("_tc_ntv_bar", "share_weixin_msg",
                "{\"scene\":\"session\",\"title\":\"示例钱包\",\"link\":\"https://m.ly.com/jf\"}")).accept(true);

        Intent wx = shadowOf(page).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        // The share payload travels to WXEntryActivity as a Serializable extra named shareObject.
        assertNotNull(wx.getSerializableExtra("shareObject"));
        EventBus.getDefault().post(ShareResult._success);
        // A posted success ends with status "0".
        assertEquals("0", PageActions.lastAnswer(page).getString("status"));
    }
}
