/*
 * Share payload naming one platform and shareType, with content given as link, title, description,
 * and an image URL or Base64 data.
 */
package com.ly.fn.ins.android.webview.entity.share;

import com.ly.fn.ins.android.webview.entity.H5CallParam;

public class ShareRequest extends H5CallParam{

      public String title;

      public String desc;

      public String imgUrl;

      public String link;

      public String platform;

      public String shareType;
      public String imgBase64;

    }
