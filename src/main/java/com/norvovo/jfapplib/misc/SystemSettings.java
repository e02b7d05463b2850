/*
 * Answers the notification setting by delegating to NotificationHelper.
 */
package com.norvovo.jfapplib.misc;

/**
 * 系统设置状态（H5 打开设置页返回后查询）
 */
public class SystemSettings {
    /**
     * 本应用的通知是否开启
     */
    public static boolean isEnabled() {
        return NotificationHelper.isNotificationEnabled();
    }
}
