/*
 * Wraps System.currentTimeMillis: wall-clock milliseconds since the epoch.
 */
package com.norvovo.jfapplib.misc;

/**
 * 时间工具
 */
public class TimeUtils {
    /**
     * 当前时间（毫秒）
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
