package com.qualerel.widget.dialog;

import android.content.Context;
import android.app.Dialog;
import android.view.Window;

/**
 * 弹窗基类：不带标题栏，内容布局由子类设置。
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // Must come before the subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
