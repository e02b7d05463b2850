/*
 * Pairs a result string with the H5 request it answers, serializable so it can travel between
 * components.
 */
package com.ly.fn.ins.android.webview;

import com.ly.fn.ins.android.webview.entity.H5CallRequest;

import java.io.Serializable;

public class CallbackResult implements Serializable{
    
    public String result;
    
    public H5CallRequest dataCallbackContent;
}
