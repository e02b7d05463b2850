/*
 * Parsed H5 call: reply callback names, a payload typed by the caller, and opaque bridge data.
 */
package com.ly.fn.ins.android.webview.entity;

import java.io.Serializable;

public class H5CallEnvelope<T> implements Serializable {

  // CB = javascript callback
  public String CBPluginName;
  public String CBTagName;
  public T param;
  public Object bridgeInfo;
}
