/*
 * Shows a non-focusable popup that holds a tip text and an arrow image, both inflated from a
 * layout when the popup is constructed. Taps on the tip go to the listener given to the
 * constructor. The arrow's left margin and the tip text can be changed afterwards. The window
 * sizes itself to its content and can be dismissed by touching outside it.
 */
package com.qualerel.pay.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerel.pay.R;

public class BubblePopupWindow extends PopupWindow {
    private Context context;
    private View.OnClickListener clickListener;

    private LayoutInflater inflater;
    private View contentView;
    private ImageView arrowView;
    private TextView tipView;

    public BubblePopupWindow(Context context, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.clickListener = clickListener;
        initViews();
    }

    private void initViews() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.paylib_bubble_popupwindow, null);

        arrowView = (ImageView) contentView.findViewById(R.id.iv_bubble_arrow);
        tipView = (TextView) contentView.findViewById(R.id.tv_tip_bubble);
        tipView.setOnClickListener(clickListener);

        setupWindow();
    }

    public void setArrowOffset(int leftOffset) {
        // Replaces the arrow's layout params with fresh wrap-content ones, so any rules the layout
        // file set on the arrow are dropped. Only the left margin, in pixels, is applied.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(leftOffset, 0, 0, 0);
        arrowView.setLayoutParams(layoutParams);
    }

    private void setupWindow() {
        setContentView(contentView);

        // Because the popup is not focusable, the window under it keeps input focus while the
        // bubble is shown.
        setFocusable(false);
        setOutsideTouchable(true);
        // 必须设置才能显示OutsideTouch
        setBackgroundDrawable(new BitmapDrawable());

        // 默认根据内容设置宽高
        setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setTipText(String text) {
        tipView.setText(text);
    }
}
