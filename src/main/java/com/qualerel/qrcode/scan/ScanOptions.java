/*
 * Holds the scan screen options with their defaults: close after 300000 ms (5 × 60 × 1000) without
 * a scan, and beep and vibrate on each scan; only getters expose them.
 */
package com.qualerel.qrcode.scan;

/**
 * 扫描参数：无操作自动关闭的时间，扫描成功时是否响铃、振动
 */
public class ScanOptions {

    /**
     * 无操作多久后关闭扫描界面（毫秒）
     */
    private long inactivityDelayMs = 5 * 60 * 1000L;

    /**
     * 扫描成功时播放提示音
     */
    private boolean playBeep = true;

    /**
     * 扫描成功时振动
     */
    private boolean vibrate = true;

    public long getInactivityDelayMs() {
        return inactivityDelayMs;
    }

    public boolean isPlayBeep() {
        return playBeep;
    }

    public boolean isVibrate() {
        return vibrate;
    }
}
