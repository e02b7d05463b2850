package com.ly.fn.ins.android.utils.immersion;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar icon colour: dark icons on a light bar, or light icons on a dark bar.
 */
public class RomUtils {

    /**
     * @param dark true 状态栏图标用深色，false 用浅色
     */
    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
