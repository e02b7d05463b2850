/*
 * Share payload read from an H5 call. As an H5CallParam it also carries the tagname used in the
 * reply, and wxAppInfo names a mini program target.
 */
package com.ly.fn.ins.android.webview.entity.share;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

public class MiniProgramShare extends H5CallParam{

      public String link;
      public String title;
      public String desc;
      public String imgUrl;
      public String imgBase64;
      public String dataUrl;
      public String type;
      public String scene;
      public MiniProgramInfo wxAppInfo;

    }
