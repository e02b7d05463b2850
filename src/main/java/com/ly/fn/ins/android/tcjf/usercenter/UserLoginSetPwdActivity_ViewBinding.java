/*
 * Binds the password page's views. The constructor looks up each required view by id under the
 * source view and assigns it to the activity's package-private field, and ButterKnife fails with
 * the quoted field name if a view is missing or has the wrong type. unbind later clears the same
 * fields.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;

/**
 * 密码设置页的视图绑定
 */
public class UserLoginSetPwdActivity_ViewBinding implements Unbinder {
    /**
     * 绑定的页面
     */
    private UserLoginSetPwdActivity target;

    /**
     * 初始化并绑定视图
     */
    public UserLoginSetPwdActivity_ViewBinding(UserLoginSetPwdActivity target, View source) {
        // Kept so that unbind knows which activity's fields to clear.
        this.target = target;

        // Each id must exist in the inflated layout with the stated class; the quoted string names
        // the field in the error that ButterKnife raises.
        target.mAppTitle = Utils.findRequiredViewAsType(source, R.id.login_set_pwd_appTitle, "field 'mAppTitle'", AppTitleView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.login_set_pwd_title, "field 'mTitleView'", TextView.class);
        target.mPwdToggleButton = Utils.findRequiredViewAsType(source, R.id.login_set_pwd_toggle, "field 'mPwdToggleButton'", ToggleButton.class);
        target.mSetPwdErrorTv = Utils.findRequiredViewAsType(source, R.id.login_set_pwd_error, "field 'mSetPwdErrorTv'", TextView.class);
        target.mSetPwdErrorAgainTv = Utils.findRequiredViewAsType(source, R.id.login_set_pwd_error_again, "field 'mSetPwdErrorAgainTv'", TextView.class);
        target.mPwdEditTextView = Utils.findRequiredViewAsType(source, R.id.login_set_pwd_editText, "field 'mPwdEditTextView'", EditText.class);
        target.mPwdAgainEditTextView = Utils.findRequiredViewAsType(source, R.id.login_set_pwd_again_editText, "field 'mPwdAgainEditTextView'", EditText.class);
        target.mCheckImageView = Utils.findRequiredViewAsType(source, R.id.login_set_pwd_check, "field 'mCheckImageView'", ImageView.class);
        target.mSubmitButton = Utils.findRequiredViewAsType(source, R.id.set_pwd_submit, "field 'mSubmitButton'", Button.class);
        target.mSkipButton = Utils.findRequiredViewAsType(source, R.id.set_pwd_skip, "field 'mSkipButton'", Button.class);
        target.mPwdLayout = Utils.findRequiredViewAsType(source, R.id.login_set_pwd_layout, "field 'mPwdLayout'", RelativeLayout.class);
        target.mPwdAgainLayout = Utils.findRequiredViewAsType(source, R.id.login_set_pwd_again_layout, "field 'mPwdAgainLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read and then set to null first, so a second unbind call returns early
        // instead of clearing fields again.
        UserLoginSetPwdActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        // Dropping every view reference means the activity no longer holds its views after
        // unbinding; they must not be used after this.
        target.mAppTitle = null;
        target.mTitleView = null;
        target.mPwdToggleButton = null;
        target.mSetPwdErrorTv = null;
        target.mSetPwdErrorAgainTv = null;
        target.mPwdEditTextView = null;
        target.mPwdAgainEditTextView = null;
        target.mCheckImageView = null;
        target.mSubmitButton = null;
        target.mSkipButton = null;
        target.mPwdLayout = null;
        target.mPwdAgainLayout = null;
    }
}
