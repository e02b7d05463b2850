/*
 * Reads the display width in pixels from the context's resources; the share sheet uses it to size
 * top-icon cells.
 */
package com.ly.fn.ins.android.webview.share;

import android.content.Context;

/**
 * 获取手机分辨率类
 */
public class ScreenUtils {
    //获取屏幕宽度（像素）
    public static int getScreenWidth(Context context){
    	return context.getResources().getDisplayMetrics().widthPixels;
    }

}
