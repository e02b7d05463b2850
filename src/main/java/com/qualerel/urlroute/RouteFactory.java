/*
 * Builds a URL dispatcher; nothing is parsed until the dispatcher is opened.
 */
package com.qualerel.urlroute;

/**
 * 路由生产工厂
 */
public class RouteFactory {

    /**
     * 创建UrlDispatcher
     *
     * @param url 路由地址，地址格式为：{scheme}://{project}/{module}?{name}={value}
     */
    public static UrlDispatcher create(String url) {
        return new UrlDispatcher(url);
    }
}
