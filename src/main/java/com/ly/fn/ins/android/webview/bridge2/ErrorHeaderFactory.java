/*
 * Maps a network ErrorInfo code to a response header that holds the code as text, a response type
 * and a user-facing message.
 */
package com.ly.fn.ins.android.webview.bridge2;

import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.ResponseContent;

/**
 * 根据网络错误异常构造自定义 Header
 */
public class ErrorHeaderFactory {

    public static ResponseContent.Header buildErrorHeader(ErrorInfo errorInfo) {
        int errorCode = errorInfo.getCode();
        ResponseContent.Header header = new ResponseContent.Header();
        header.setRspCode(String.valueOf(errorCode));
        // For example, -2 gives rspCode "-2" and rspType "55". -50 gives type "77", -51 gives
        // "88", and -1 and -30 give "2". Any code not listed, such as 404, falls to the default,
        // with type "55" and the server-no-response message.
        switch (errorCode) {
            case -1:
                header.setRspType("2");
                header.setRspDesc("页面加载失败");
                break;
            case -2:
            case -3:
                header.setRspType("55");
                header.setRspDesc("网络不给力，再试试");
                break;
            case -30:
                header.setRspType("2");
                header.setRspDesc("页面加载失败");
                break;
            case -40:
            case -41:
                header.setRspType("55");
                header.setRspDesc("页面加载失败");
                break;
            case -50:
                header.setRspType("77");
                header.setRspDesc("网络连接失败，请检查一下网络设置");
                break;
            case -51:
                header.setRspType("88");
                header.setRspDesc("服务器偷懒了，先去其他页面逛逛吧");
                break;
            default:
                header.setRspType("55");
                header.setRspDesc("服务器暂无响应，请稍后再试");
                break;
        }
        return header;
    }


}
