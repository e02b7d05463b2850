/*
 * Serializable ID card recognition data, holding text results alongside Base64-encoded card and
 * portrait images.
 */
package com.ly.fn.ins.android.webview.entity.common;

import java.io.Serializable;

public class IdCardInfo implements Serializable{
    public String responseInfo;//根据idCardJson返回给服务器验证的信息
    public String idCardJson;//身份证识别结果
    public String idCardImgBase64;//身份证图片
    public String portraitImgBase64;//身份证头像
}
