/*
 * Writes debug-level logs only when the library reports a debug build; a null message is logged as
 * "null".
 */
package com.ly.fn.ins.android.utils;

import com.norvovo.jfapplib.app.AppUtils;

/**
 * 带标签的调试日志，只在调试版输出
 */
public class Logger {

    public static void log(String tag, String message) {
        if (AppUtils.isDebug()) {
            android.util.Log.d(tag, message == null ? "null" : message);
        }
    }
}
