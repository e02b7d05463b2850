/*
 * Turns the icon into a toggle between masked and readable password text, with a different icon
 * for each mode. Tapping the icon checks the current transformation method, switches to the other
 * mode and its icon, and then restores the cursor.
 */
package com.qualerel.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;

/**
 * 显示隐藏密码的文本输入框
 *
 */
public class AutoPwdEditText extends AutoNotifyEditText {


    /** 显示密文时的图标 */
    private Drawable cipherIcon;
    /** 显示明文时的图标 */
    private Drawable plainIcon;

    /**
     * 构造函数
     * @param context
     * @param attrs
     */
    public AutoPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数
     * @param context
     * @param attrs
     * @param defStyle
     */
    public AutoPwdEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    /**
     * 设置密文状态的图标
     *
     * @param cipherIconId 密文状态图标的资源Id
     */
    public void setCipherIcon(int cipherIconId) {
        setCipherIcon(getResources().getDrawable(cipherIconId));
    }

    /**
     * 设置明文状态的图标
     *
     * @param plainIconId 明文状态图标的资源Id
     */
    public void setPlainIcon(int plainIconId) {
        setPlainIcon(getResources().getDrawable(plainIconId));
    }

    /**
     * 设置密文状态的图标，并切换为密文显示
     *
     * @param cipherIcon 密文状态图标资源
     */
    public void setCipherIcon(Drawable cipherIcon) {
        // Setting the cipher icon immediately switches the field to masked text.
        this.cipherIcon = cipherIcon;
        showCipherText();
    }

    /**
     * 设置明文状态的图标，并切换为明文显示
     *
     * @param plainIcon 明文状态图标资源
     */
    public void setPlainIcon(Drawable plainIcon) {
        this.plainIcon = plainIcon;
        // Despite its name, updateIconBounds switches to plain text, so each icon setter also sets
        // the mode. Whichever setter is called last decides the starting mode.
        updateIconBounds();
    }

    /**
     * 显示明文
     */
    public void updateIconBounds() {
        setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        setIcon(plainIcon);
        showIcon();
    }

    /**
     * 显示密文
     */
    public void showCipherText() {
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        setIcon(cipherIcon);
        showIcon();
    }

    /**
     * 显示、隐藏密码事件发生时，响应图标点击事件，该事件
     * 会设置显示、隐藏密码的属性
     */
    protected void clearText() {
        TransformationMethod method = getTransformationMethod();
        // The shared instances are compared by identity; if any other transformation method is
        // set, a tap leaves the mode unchanged.
        if (method == HideReturnsTransformationMethod.getInstance()){
            showCipherText();
        }
        if (method == PasswordTransformationMethod.getInstance()){
            updateIconBounds();
        }
        // Puts the cursor back at the selection end saved when the touch began. The length check
        // keeps setSelection within the current text.
        int end = getPreSelectionEnd();
        if (end <= getText().length()) {
            setSelection(end);
        }
    }

    /**
     * 密码输入框始终需要响应图标点击事件，因此此函数始终返回true
     *
     * @see AutoNotifyEditText#shouldShowIcon()
     */
    @Override
    protected boolean shouldShowIcon() {
        // The icon is always active, so a tap on its area toggles the mode even when the field is
        // empty.
        return true;
    }
}
