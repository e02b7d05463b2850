/*
 * Serializable holder of eight strings; status and fundBalance are plain text, as are the opening
 * link, button and introduce texts.
 */
package com.qualerel.pay.entity;

import java.io.Serializable;

/**
 * 通通宝信息
 */
public class TTBInfo implements Serializable {
    public String status;
    public String fundBalance;
    public String textForOpen;
    public String linkForOpen;
    public String buttonForOpen;
    public String titleIntroduce;
    public String introduce;
    public String subIntroduce;
}
