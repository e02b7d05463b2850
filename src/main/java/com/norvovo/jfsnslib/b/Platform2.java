/*
 * Names the platforms that SnsLogin's login method accepts.
 */
package com.norvovo.jfsnslib.b;

//第三方平台
public enum Platform2 {
    WEIXIN, QQ
}
