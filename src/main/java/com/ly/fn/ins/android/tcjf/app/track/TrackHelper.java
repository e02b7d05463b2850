/*
 * Static entry points that forward tracking calls to TrackManager. Three patterns recur. Some
 * methods delegate to a TrackAction. Others report under an explicit page name that falls back to
 * the owner's simple class name when null or empty. The home-screen click methods choose page name
 * and label from UserSessionManager.getUserCredit(). Indexed values are built by string
 * concatenation, not arithmetic, so the index and a trailing 1 are simply joined.
 */
package com.ly.fn.ins.android.tcjf.app.track;

import android.content.Context;
import android.text.TextUtils;

import com.ly.fn.ins.android.tcjf.app.basic.JFBaseFragment;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.norvovo.jfapplib.app.AppUtils;
import com.qualerel.track.TrackManager;
import com.qualerel.track.model.PageData;

public class TrackHelper {

    public static void runAction(Context context, TrackAction trackAction) {
        trackAction.track(context);
    }

    /**
     * Category and action are sent as empty strings; a null or empty name falls back to the
     * activity's simple class name.
     */
    public static void trackClick(JFBasicActivity owner, String name, String label, String eventDetail) {
        if (!TextUtils.isEmpty(name)) {
            TrackManager.getInstance(owner).trackClickEvent(name, "", "", label, eventDetail);

        } else {
            TrackManager.getInstance(owner).trackClickEvent(AppUtils.getSimpleClassName(owner), "", "", label,
                    eventDetail);
        }
    }

    public static void runPageAction(Context context, TrackAction trackAction) {
        trackAction.trackPageView(context);
    }

    /**
     * Page data comes from the activity's own getPageData.
     */
    public static void trackPage(JFBasicActivity owner, String name) {
        trackPageData(owner, name, owner.getPageData());
    }

    public static void trackPageData(JFBasicActivity owner, String name, PageData pageData) {
        if (!TextUtils.isEmpty(name)) {
            TrackManager.getInstance(owner).trackPageData(name, pageData);
        } else {
            TrackManager.getInstance(owner).trackPageData(AppUtils.getSimpleClassName(owner), pageData);
        }
    }

    /**
     * JFBaseFragment.getPageData returns null unless a subclass overrides it, so by default the
     * page is reported without data.
     */
    public static void trackFragmentPage(JFBaseFragment owner, String name) {
        trackFragmentPageData(owner, name, owner.getPageData());
    }

    /**
     * The context comes from the fragment, and getContext() is null while the fragment is not
     * attached.
     */
    public static void trackFragmentPageData(JFBaseFragment owner, String name, PageData pageData) {
        if (!TextUtils.isEmpty(name)) {
            TrackManager.getInstance(owner.getContext()).trackPageData(name, pageData);
        } else {
            TrackManager.getInstance(owner.getContext()).trackPageData(AppUtils.getSimpleClassName(owner), pageData);
        }
    }

    public static void trackEvent(Context context, String pageName, String cateGory, String action, String value) {
        //将事件数据提交给统计组件
        TrackManager.getInstance(context).trackEvent(pageName, cateGory, action, value);
    }

    /**
     * When extra is null or empty, the activity's simple class name takes its place as the last
     * argument.
     */
    public static void trackEventDetail(JFBasicActivity owner, String name, String label, String eventDetail,
                                        String eventValue, String extra) {
        if (TextUtils.isEmpty(extra)) {
            TrackManager.getInstance(owner).trackEventDetail(name, label, eventDetail, eventValue,
                AppUtils.getSimpleClassName(owner));
            return;
        }
        TrackManager.getInstance(owner).trackEventDetail(name, label, eventDetail, eventValue, extra);
    }

    public static void flushTrack(JFBasicActivity activity) {
        TrackManager.getInstance(activity).flush();
    }

    /**
     * Credit 3 selects page shouxinshibai_home with label ccloan-0050. Every other value,
     * including 2, reports on home with ccloan-0001. The value is concatenated: index 2 gives
     * banner_21 and index 12 gives banner_121.
     */
    public static void trackBanner(Context owner, int index) {
        int userCredit = UserSessionManager.getUserCredit();

        if (userCredit == 3) {
            TrackManager.getInstance(owner).trackClickEvent("shouxinshibai_home", "banner", "click", "ccloan-0050", "banner_" + index + "1");
        } else {
            TrackManager.getInstance(owner).trackClickEvent("home", "banner", "click", "ccloan-0001", "banner_" + index + "1");
        }

    }

    /**
     * The empty string adds nothing, so index 0 gives operational_location_01.
     */
    public static void trackOperationalLocation(Context owner, int index) {
        TrackManager.getInstance(owner).trackClickEvent("home", "operational_location", "click", "ccloan-0001", "operational_location_" + index + "" +
                "1");
    }

    public static void trackUsercenterBanner(Context owner, int index) {
        TrackManager.getInstance(owner).trackClickEvent("usercenter", "banner", "click", "ccloan-0031", "banner_" + index + "1");
    }

    /**
     * Credits 2 and 3 each map to their own page and label, and any other value maps to
     * weishouxin_home with ccloan-0048; index 3 gives value icon31.
     */
    public static void trackIcon(Context owner, int index) {

        int userCredit = UserSessionManager.getUserCredit();
        if (userCredit == 2) {
            //授信成功
            TrackManager.getInstance(owner).trackClickEvent("shouxinchengggong_home", "", "click", "ccloan-0049", "icon" + index + "1");
        } else if (userCredit == 3) {
            //授信失败
            TrackManager.getInstance(owner).trackClickEvent("shouxinshibai_home", "", "click", "ccloan-0050", "icon" + index + "1");

        } else {
            //未授信
            TrackManager.getInstance(owner).trackClickEvent("weishouxin_home", "", "click", "ccloan-0048", "icon" + index + "1");
        }

    }

    /**
     * Same credit mapping as trackIcon, with the fixed value more.
     */
    public static void trackMore(Context owner) {
        int userCredit = UserSessionManager.getUserCredit();

        if (userCredit == 2) {
            //授信成功
            TrackManager.getInstance(owner).trackClickEvent("shouxinchengggong_home", "", "click", "ccloan-0049", "more");
        } else if (userCredit == 3) {
            //授信失败
            TrackManager.getInstance(owner).trackClickEvent("shouxinshibai_home", "", "click", "ccloan-0050", "more");

        } else {
            //未授信
            TrackManager.getInstance(owner).trackClickEvent("weishouxin_home", "", "click", "ccloan-0048", "more");
        }
    }

    /**
     * Same credit mapping as trackIcon; index 5 gives prod51.
     */
    public static void trackProduct(Context owner, int index) {
        int userCredit = UserSessionManager.getUserCredit();

        if (userCredit == 2) {
            //授信成功
            TrackManager.getInstance(owner).trackClickEvent("shouxinchengggong_home", "", "click", "ccloan-0049", "prod" + index + "1");
        } else if (userCredit == 3) {
            //授信失败
            TrackManager.getInstance(owner).trackClickEvent("shouxinshibai_home", "", "click", "ccloan-0050", "prod" + index + "1");

        } else {
            //未授信
            TrackManager.getInstance(owner).trackClickEvent("weishouxin_home", "", "click", "ccloan-0048", "prod" + index + "1");
        }
    }

}
