/*
 * Carries the Context that context-based actions run in, plus any extra arguments; create refuses
 * a null context, so an instance built through it is always valid.
 */
package com.ly.fn.ins.android.utils.urlroute.core.request;

import android.content.Context;

import com.ly.fn.ins.android.utils.urlroute.validation.Validatable;

public class Request implements Validatable {

    private final Context context;
    private final Object[] args;

    /**
     * 请求的创建方法，如果context为空则返回null
     * @param context 上下文
     * @param args 请求参数
     * @return 请求对象
     */
    public static Request create(Context context, Object... args) {
        return context != null ? new Request(context, args) : null;
    }

    /**
     * Private so that create, with its null check, is the only way to build one.
     */
    private Request(Context context, Object... args) {
        this.context = context;
        this.args = args;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public boolean isValid() {
        return context != null;
    }
}
