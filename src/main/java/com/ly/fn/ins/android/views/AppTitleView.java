/*
 * Builds a title bar from an inflated layout with a status-bar spacer, a bottom line and three
 * slots (left, centre, right), each with a second button beside it. Callers either fetch the
 * buttons through getters or use the setters, which place text, images and click listeners on the
 * left, right or centre slot. Background colour and alpha changes are applied to the spacer, the
 * title area and the line together.
 */
package com.ly.fn.ins.android.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ly.fn.ins.android.R;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfapplib.imageload.glide.GlideImageLoader;
import com.norvovo.jfapplib.misc.ColorUtils;
import com.norvovo.jfapplib.misc.ViewUtils;
import com.norvovo.jfpublib.widge.LibImageButton;

public class AppTitleView extends RelativeLayout {
    private LibImageButton leftView;
    private LibImageButton leftSecondView;
    private LibImageButton centerView;
    private LibImageButton centerSecondView;
    private LibImageButton rightView;
    private LibImageButton rightSecondView;
    private View statusBarLayout;
    private RelativeLayout titleLayout;
    private View line;

    public AppTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true adds the layout as children of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.common_layout_activity_title, this, true);
        titleLayout = (RelativeLayout) view.findViewById(R.id.common_activity_title);
        leftView = (LibImageButton) view.findViewById(R.id.common_page_goback);
        leftSecondView = (LibImageButton) view.findViewById(R.id.common_page_left_text);
        centerView = (LibImageButton) view.findViewById(R.id.common_page_title);
        centerSecondView = (LibImageButton) view.findViewById(R.id.common_page_second_title);
        rightView = (LibImageButton) view.findViewById(R.id.common_page_right_title);
        rightSecondView = (LibImageButton) view.findViewById(R.id.common_page_right_second_title);
        statusBarLayout = view.findViewById(R.id.status_bar_layout);
        line = view.findViewById(R.id.line);
        // The cast requires the status-bar spacer's parent in the layout to be a LinearLayout. The
        // spacer's height is then set to the device status bar height, so the title sits below the
        // system bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarLayout.getLayoutParams();
        params.height = DeviceInfo.getStatusBarHeight();
        statusBarLayout.setLayoutParams(params);
    }

    public LibImageButton getLeftView() {
        return leftView;
    }

    public LibImageButton getLeftSecondView() {
        return leftSecondView;
    }

    public LibImageButton getCenterView() {
        return centerView;
    }

    public LibImageButton getCenterSecondView() {
        return centerSecondView;
    }

    public LibImageButton getRightView() {
        return rightView;
    }

    public LibImageButton getRightSecondView() {
        return rightSecondView;
    }

    public View getLine() {
        return line;
    }

    public RelativeLayout getTitleLayout() {
        return titleLayout;
    }

    public void setLeftImageSrc(int sourceId) {
        setLeftImageWithListener(sourceId, null);
    }

    public void setRightImageSrc(int sourceId) {
        setRightImageWithListener(sourceId, null);
    }

    /**
     * The text is cleared and the button made visible. A null listener leaves any listener set
     * earlier in place rather than removing it, and the same holds for every setter below that
     * takes a listener.
     */
    public void setLeftImageWithListener(int sourceId, OnClickListener listener) {
        leftView.setImageSrc(sourceId);
        leftView.setText("");
        leftView.setVisibility(VISIBLE);
        if (listener != null) {
            leftView.setOnClickListener(listener);
        }
    }

    public void setRightImageWithListener(int sourceId, OnClickListener listener) {
        rightView.setImageSrc(sourceId);
        rightView.setText("");
        rightView.setVisibility(VISIBLE);
        if (listener != null) {
            rightView.setOnClickListener(listener);
        }
    }

    public void setCenterTextViewVisual(int visual) {
        centerView.getTextView().setVisibility(visual);
    }
    public void setCenterImageViewVisual(int visual) {
        centerView.getImageView().setVisibility(visual);
    }
    public void setRightVisible(boolean visible) {
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftVisible(boolean visible){
        leftView.setVisibility(visible ? VISIBLE : GONE);
    }
    /**
     * Unlike the image setters, this one does not change visibility, so a hidden right button
     * stays hidden. The image source is set to 0 alongside the text.
     */
    public void setRightTextWithListener(String text, OnClickListener listener) {
        rightView.setText(text);
        rightView.setImageSrc(0);
        if (listener != null) {
            rightView.setOnClickListener(listener);
        }
    }

    /**
     * Sets text and image together. Like the text-only setter it leaves visibility unchanged.
     */
    public void setRightTextAndImage(String text, int sourId, OnClickListener listener) {
        rightView.setText(text);
        rightView.setImageSrc(sourId);
        if (listener != null) {
            rightView.setOnClickListener(listener);
        }
    }


    public void setLeftTextWithListener(String text, OnClickListener listener) {
        leftView.setText(text);
        leftView.setImageSrc(0);
        if (listener != null) {
            leftView.setOnClickListener(listener);
        }
    }

    public void setLeftTextAndImage(String text, int sourId, OnClickListener listener) {
        leftView.setText(text);
        leftView.setImageSrc(sourId);
        if (listener != null) {
            leftView.setOnClickListener(listener);
        }
    }

    public void setTitleTextColor(int color) {
        centerView.getTextView().setTextColor(color);
    }

    public void setRightTitle(String title) {
        setRightTextWithListener(title, null);
    }

    public void setLeftTitle(String title) {
        setLeftTextWithListener(title, null);
    }

    public void setCenterTitle(String string) {

        centerView.setText(string);
    }

    public void setCenterDrable(int resourId) {
        centerView.setImageSrc(resourId);
    }

    /**
     * Loads the centre image from a path through Glide into the centre button's image view. The
     * int overload sets a resource instead.
     */
    public void setCenterDrable(String resourcePath) {
        GlideImageLoader.load(getContext(),centerView.getImageView(),resourcePath);
    }

    /**
     * mutate() gives each view its own drawable state, so changing alpha here does not affect
     * other views that share the same background resource. All three views must have a background,
     * or getBackground() returns null.
     */
    public void setBackGroundAlpha(int alpha) {
        statusBarLayout.getBackground().mutate().setAlpha(alpha);
        titleLayout.getBackground().mutate().setAlpha(alpha);
        line.getBackground().mutate().setAlpha(alpha);
    }

    public void setTitleBackGroundAlpha(int alpha){
        // Starts from the title's current text colour and applies the given alpha to it through
        // ColorUtils.
        int color = centerView.getTextView().getCurrentTextColor();
        int alphaColor = ColorUtils.withAlpha(color,alpha);
        centerView.setTextColor(alphaColor);
    }

    public void setBackGroundDrawable(Drawable drawable) {
        // Only the title area is changed. The status-bar spacer and the line keep their
        // backgrounds.
        ViewUtils.setViewBackground(titleLayout, drawable);
    }

    public void setBackGroundColor(int color) {
        statusBarLayout.setBackgroundColor(color);
        titleLayout.setBackgroundColor(color);
        // The line takes the new colour only when it equals the transparent colour resource. Any
        // other colour leaves the line as it was.
        if(color == AppUtils.getColorRes(R.color.transparent)){
            line.setBackgroundColor(color);
        }
    }

    public void setStatusBarVisible(boolean visible){
        statusBarLayout.setVisibility(visible?VISIBLE:GONE);
    }

}
