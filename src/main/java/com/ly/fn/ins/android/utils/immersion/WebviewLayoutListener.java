package com.ly.fn.ins.android.utils.immersion;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * With a translucent status bar the window does not resize for the soft keyboard: this listener
 * shrinks the content view to the visible area while the keyboard shows, so web inputs stay visible.
 */
public class WebviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View contentView;
    private int usableHeightPrevious;

    private WebviewLayoutListener(View contentView) {
        this.contentView = contentView;
    }

    public static void attach(Activity activity, View content) {
        if (activity == null || content == null) return;
        View child = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                ? ((ViewGroup) content).getChildAt(0) : content;
        child.getViewTreeObserver().addOnGlobalLayoutListener(new WebviewLayoutListener(child));
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow == usableHeightPrevious || usableHeightNow <= 0) return;
        int fullHeight = contentView.getRootView().getHeight();
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (params == null) return;
        int heightDifference = fullHeight - usableHeightNow;
        // 高度差超过四分之一屏，视为键盘弹出
        params.height = heightDifference > fullHeight / 4 ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }
}
