/*
 * Drives ShareHelper and WeChatShare under Robolectric, where no share client is installed, so
 * shares end in an error callback or a toast from the default listener. Recorder captures the
 * reported result and the thread it ran on, and waitFor pumps the main looper until a result
 * appears. The last test reads the share type that WeChatShare.share writes into the params, which
 * depends on the content and the platform. Resource ids in ShareResources are checked against the
 * app's generated R values.
 */
package com.qualerel.share;

import android.content.Context;
import android.os.Looper;

import com.qualerel.share.params.ShareParamsBuilder;
import com.qualerel.share.platform.WeChatShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    /** Records the result reported to the page-side listener. */
    static class Recorder implements PlatformActionListener {
        volatile String result;
        /**
         * Stores the thread the callback ran on, so a test can check it was the main looper's
         * thread.
         */
        volatile Thread thread;

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            record("complete " + platform.getName());
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            record("error " + platform.getName() + " " + throwable.getClass().getSimpleName());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            record("cancel " + platform.getName());
        }

        private void record(String text) {
            thread = Thread.currentThread();
            result = text;
        }
    }

    /**
     * Up to 200 rounds of 20 ms, stopping at the first recorded result; on timeout the assertion
     * that follows fails.
     */
    static void waitFor(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 200 && recorder.result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sets the same title and text each time; image and url vary, and either may be null to change
     * the kind of content.
     */
    private static ShareParamsBuilder builder(String image, String url) {
        ShareParamsBuilder b = new ShareParamsBuilder();
        b.title = "示例钱包";
        b.text = "借款";
        b.image = image;
        b.url = url;
        return b;
    }

    @Test
    public void wechatShareWithoutWechatReportsClientMissingOnMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        ShareHelper.share(context, builder("https://m.ly.com/a.png", "https://m.ly.com"), recorder);
        waitFor(recorder);
        // Without WeChat installed the share ends in onError, and the exception's simple class
        // name is part of the recorded text.
        assertEquals("error Wechat WechatClientNotExistException", recorder.result);
        // The callback is expected on the main looper's thread, not on whichever thread ran the
        // share.
        assertEquals(Looper.getMainLooper().getThread(), recorder.thread);
    }

    @Test
    public void defaultListenerToastsThePinnedStrings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With a null listener the default one reports the QQ failure as a toast, which the loop
        // below polls for.
        ShareHelper.share(context, ShareChannel.DIRECT_QQ,
                ShareParamsBuilder.toShareParams(builder(null, "https://m.ly.com")), null);
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("QQ客户端未安装", ShadowToast.getTextOfLatestToast());
        // The WeChat message is checked straight from the resource, since only the QQ path is
        // triggered here.
        assertEquals("微信客户端未安装", context.getString(ShareResources.ShareStringResources.share_error_wechat_client_not_exist));
        assertNotNull(context.getResources().getDrawable(ShareResources.ShareImageResources.logo_sinaweibo));
        // Every field of ShareStringResources must equal the R.string field with the same name.
        for (Field f : ShareResources.ShareStringResources.class.getFields()) {
            assertEquals(f.getName(), com.ly.fn.ins.android.R.string.class.getField(f.getName()).getInt(null), f.getInt(null));
        }
        assertEquals(com.ly.fn.ins.android.R.drawable.img_share_default, ShareResources.ShareImageResources.img_share_default);
    }

    @Test
    public void wechatShareTypeFollowsTheContentPerPlatform() {
        Context context = RuntimeEnvironment.getApplication();
        // image + link: web page (4) for moments
        Platform.ShareParams moments = ShareParamsBuilder.toShareParams(builder("https://m.ly.com/a.png", "https://m.ly.com"));
        new WeChatShare(PlatformNames.wechatMomentsName).share(context, moments);
        // share writes the chosen type into the same params object, so it is read back from there.
        assertEquals(4, moments.getShareType());
        // text only: 1; a gif image: 9
        Platform.ShareParams text = ShareParamsBuilder.toShareParams(builder(null, null));
        new WeChatShare(PlatformNames.wechatFavoriteName).share(context, text);
        assertEquals(1, text.getShareType());
        // The image path ends in .gif, which gives type 9 even though a url is also set.
        Platform.ShareParams gif = ShareParamsBuilder.toShareParams(builder("/sdcard/a.gif", "https://m.ly.com"));
        new WeChatShare(PlatformNames.wechatMomentsName).share(context, gif);
        assertEquals(9, gif.getShareType());
        // WeChat friends with a mini program in the extra config: 11, user name and path copied
        WeChatShare friends = new WeChatShare(PlatformNames.wechatName);
        ShareExtraConfig extra = new ShareExtraConfig();
        extra.userName = "gh_123";
        extra.path = "pages/index";
        friends.setExtraConfig(extra);
        Platform.ShareParams mini = ShareParamsBuilder.toShareParams(builder("https://m.ly.com/a.png", "https://m.ly.com"));
        // Only the friends platform is given the extra config, and its userName and path are
        // copied into the params.
        friends.share(context, mini);
        assertEquals(11, mini.getShareType());
        assertEquals("gh_123", mini.getWxUserName());
        assertEquals("pages/index", mini.getWxPath());
    }
}
