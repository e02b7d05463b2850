/*
 * Share payload read from an H5 call, listing its targets in shareTypes. It inherits tagname for
 * the reply and may name a mini program in wxAppInfo.
 */
package com.ly.fn.ins.android.webview.entity.share;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

public class ShareParams extends H5CallParam{
      public String shareText;
      public String imgUrl;
      public String imgBase64;
      public String shareUrl;
      public String shareDesc;
      public String[] shareTypes;
      public MiniProgramInfo wxAppInfo;

    }
