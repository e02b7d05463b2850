/*
 * Share outcome with status, description and share type; the two constants are values for
 * shareType.
 */
package com.ly.fn.ins.android.webview.entity.share;

import com.ly.fn.ins.android.webview.entity.common.BaseEntity;

public class ShareStatus extends BaseEntity {

      public String status;
      public String desc;
      public String shareType;

      public static final String SHARE_TYPE_HAOYOU = "";
      public static final String SHARE_TYPE_PENGYOUQUAN = "pengyouquan";

    }
