/*
 * Serializable holder of four display strings: iconColor, iconText, title and subTitle.
 */
package com.qualerel.pay.entity;

import java.io.Serializable;

/**
 * 金服卡活动信息
 */
public class JinfuCardInfo implements Serializable {
    public String iconColor;
    public String iconText;
    public String title;
    public String subTitle;
}
