/*
 * Serializable ID card outcome made of a message and a status string.
 */
package com.ly.fn.ins.android.webview.entity.common;

import java.io.Serializable;

public class IdCardResult implements Serializable{
    public String message;
    public String status;
}
