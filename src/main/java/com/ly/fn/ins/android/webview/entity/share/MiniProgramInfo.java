/*
 * WeChat mini program target, nested as wxAppInfo in share payloads.
 */
package com.ly.fn.ins.android.webview.entity.share;

public class MiniProgramInfo {
      public String wxPath;
      public String wxUserName;
    }
