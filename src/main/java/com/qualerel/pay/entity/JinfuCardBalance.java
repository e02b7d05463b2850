/*
 * Serializable list of JinfuCardInfo entries plus three strings; even waitMiSecound is held as
 * text.
 */
package com.qualerel.pay.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 金服卡信息
 */
public class JinfuCardBalance implements Serializable {
    public ArrayList<JinfuCardInfo> baInfos;
    public String couponAmount;
    public String canLifan;
    public String waitMiSecound;
}
