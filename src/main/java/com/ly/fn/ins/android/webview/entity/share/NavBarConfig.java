/*
 * Navigation bar settings: colors, opacity, and left, center and right sections. Each section
 * holds its own left and right buttons and a forbidBack flag, and Gson maps the annotated fields
 * by the names given.
 */
package com.ly.fn.ins.android.webview.entity.share;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NavBarConfig implements Serializable {

      public String bgColor;
      public String fontColor;

      @SerializedName("opacity")
      public String opacity = "0";

      @SerializedName("left")
      public NavBarSide left;

      @SerializedName("center")
      public NavBarSide center;

      @SerializedName("right")
      public NavBarSide right;

      public String isStatusBarWhiteColor;

      public class NavBarSide {

        public NavButton left;

        public NavButton right;

        public String forbidBack;
      }

      public class NavButton {

        public String type;
        public String value;
        public String tagName;
      }

    }
