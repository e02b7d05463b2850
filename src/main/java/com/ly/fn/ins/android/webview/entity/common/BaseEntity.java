/*
 * Base for response entities, each created with its own non-null HyResponse.
 */
package com.ly.fn.ins.android.webview.entity.common;

import java.io.Serializable;

/**
 * 作用：请求数据返回的基类
 */

public class BaseEntity implements Serializable {
    public HyResponse hyResponse = new HyResponse();
}
