/*
 * Base payload type whose tagname is echoed back in callback replies.
 */
package com.ly.fn.ins.android.webview.entity;

import java.io.Serializable;

public class H5CallParam implements Serializable{

  public String tagname;

}
