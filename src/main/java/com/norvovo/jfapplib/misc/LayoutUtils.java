/*
 * Adjusts layout sizing. One method converts a design size in dp to pixels on a view's existing
 * layout params. Another forces the font scale back to 1.0 so text ignores the system font-size
 * setting, using checks from AndroidVersion to pick how the configuration is applied.
 */
package com.norvovo.jfapplib.misc;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import com.norvovo.jfapplib.device.DeviceInfo;

public class LayoutUtils {
    /**
     * 根据屏幕宽度修改布局参数
     *
     * @param viewGroup 布局容器
     * @param designWidth 设计宽度
     * @param designHeight 设计高度
     * @return 新的布局参数
     */
    public static ViewGroup.LayoutParams
        scaleLayoutParams(ViewGroup viewGroup,
                          int designWidth, int designHeight) {
        // The params object is changed in place and returned; this method does not pass it back
        // through setLayoutParams.
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        // The design size is in dp, e.g. a title-bar button of 80 x 40 dp; WRAP_CONTENT and
        // MATCH_PARENT (negative) are kept as they are.
        layoutParams.width = designWidth < 0 ? designWidth : DeviceInfo.dpToPx(designWidth);
        layoutParams.height = designHeight < 0 ? designHeight : DeviceInfo.dpToPx(designHeight);
        return layoutParams;
    }

    /** 重置屏幕字体显示缩放比例 */
    @SuppressWarnings("deprecation")
    public static void resetFontScale(ContextThemeWrapper wrapper,
                                      Context context) {
        // Returns without change on null context, resources or configuration.
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return;
        }
        // Acts only when the scale differs, e.g. 1.15 becomes 1.0; the copy is edited so the
        // current configuration object is left untouched.
        if (configuration.fontScale != 1.0f) {
            Configuration newCfg = new Configuration(configuration);
            newCfg.fontScale = 1.0f;
            // The wrapper is used only on API 25 and above; older releases never touch it.
            if (!AndroidVersion.isNougatMr1()) {
                resources.updateConfiguration(
                    newCfg, resources.getDisplayMetrics());
            } else if (AndroidVersion.isJellyBeanMr1()){
                wrapper.applyOverrideConfiguration(newCfg);
            }
        }
    }
}
