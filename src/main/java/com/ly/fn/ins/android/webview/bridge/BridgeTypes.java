/*
 * Lists the JavaScript interface types, each pairing a numeric id, from 1000 to 1008 in
 * declaration order, with a name string; both fields are package-private and set only by the
 * constructor.
 */
package com.ly.fn.ins.android.webview.bridge;

public class BridgeTypes {

    public static enum JsInterface {
        _js_project(1000, "_tc_ntv_project"),// 项目初始化
        _js_user(1001, "_tc_ntv_user"), //读取用户信息
        _js_util(1002, "_tc_ntv_util"), //工具方法
        _js_bar(1003, "_tc_ntv_bar"), //动态设置导航
        _js_pay(1004, "_tc_ntv_pay"), //支付
        _js_datetime(1005, "_tc_ntv_datetime"), //日期时间
        _js_map(1006, "_tc_ntv_map"), //地图
        _js_web(1007,"_tc_ntv_web"),
        _js_sale(1008,"_tc_ntv_sale");


        JsInterface(int id, String name) {
            this.jsInterfaceId = id;
            this.jsInterfaceName = name;
        }

        int jsInterfaceId;
        String jsInterfaceName;

    }



}
