package com.ly.fn.ins.android.utils.urlroute.core.action;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ly.fn.ins.android.utils.urlroute.core.event.RouteRequest;
import com.ly.fn.ins.android.utils.urlroute.core.request.Request;

/**
 * 有Context的Action
 */
public abstract class ContextAction implements Action {

    public static final String BRIDGE_REQUEST_CODE = "bridgeJumpCode";
    public static final String BRIDGE_INTENT_FLAG = "bridgeJumpFlag";

    /**
     * Delegates with the request's context, which Request.create ensures is non-null.
     */
    @Override
    public void actEvent(Request request, RouteRequest requestUrl) {
        actEvent(request.getContext(), requestUrl);
    }

    /**
     * 执行路由事件
     * @param context 上下文
     * @param requestUrl 对应的路由信息
     */
    public abstract void actEvent(Context context, RouteRequest requestUrl);

    /**
     * 获取Request的请求码，并删除提供的该参数
     * @param requestUrl 路由信息
     * @param defValue 默认值
     * @return 请求码
     */
    public int removeRequestCode(RouteRequest requestUrl, int defValue) {
        // The remove variants strip the control key so it is not forwarded to the target as an
        // extra.
        return getInteger(requestUrl.getBundle(), BRIDGE_REQUEST_CODE, defValue, true);
    }

    /**
     * 获取Intent的Flag，并删除提供的该参数
     * @param requestUrl 路由信息
     * @param defValue 默认值
     * @return Flag值
     */
    public int removeIntentFlag(RouteRequest requestUrl, int defValue) {
        return getInteger(requestUrl.getBundle(), BRIDGE_INTENT_FLAG, defValue, true);
    }

    /**
     * 获取Request的请求码
     * @param requestUrl 路由信息
     * @param defValue 默认值
     * @return 请求码
     */
    public int getRequestCode(RouteRequest requestUrl, int defValue) {
        return getInteger(requestUrl.getBundle(), BRIDGE_REQUEST_CODE, defValue, false);
    }

    /**
     * 获取Intent的Flag
     * @param requestUrl 路由信息
     * @param defValue 默认值
     * @return Flag值
     */
    public int getIntentFlag(RouteRequest requestUrl, int defValue) {
        return getInteger(requestUrl.getBundle(), BRIDGE_INTENT_FLAG, defValue, false);
    }

    /**
     * 根据key获取bundle中的整数值
     * @param extras bundle
     * @param url 键
     * @param defValue 默认值
     * @param remove 是否在读取后删除该键
     * @return 整数值，无法解析时返回默认值
     */
    private static int getInteger(Bundle extras, @SuppressWarnings("SameParameterValue") String url, int defValue, boolean remove) {
        // Only String values are parsed. Bundle.getString returns null for other types, so a value
        // stored with putInt falls back to defValue. Example: "42" gives 42, while "", "abc" or a
        // missing key give defValue.
        if(extras.containsKey(url)) {
            String value = extras.getString(url);
            if(!TextUtils.isEmpty(value)) {
                try {
                    defValue = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    //ignore number format exception
                }
            }

            // The key is removed even when its value could not be parsed.
            if(remove) {
                extras.remove(url);
            }
        }
        return defValue;
    }
}
