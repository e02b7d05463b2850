/*
 * Binds the activity's four view fields by looking up their ids in the given source view. Each
 * lookup is required and typed, so a missing view or one of the wrong type fails. unbind clears
 * the same fields and the stored target, and a second call throws.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;
import com.norvovo.jfpublib.widge.CardEditText;

public class UserLoginForgetPwdActivity_ViewBinding implements Unbinder {
    private UserLoginForgetPwdActivity target;

    public UserLoginForgetPwdActivity_ViewBinding(UserLoginForgetPwdActivity target, View source) {
        this.target = target;

        // Each description string names the field, so a failed lookup can say which binding broke.
        target.mAppTitle = Utils.findRequiredViewAsType(source, R.id.login_forget_pwd_appTitle, "field 'mAppTitle'", AppTitleView.class);
        target.mPhoneErrorTv = Utils.findRequiredViewAsType(source, R.id.login_forget_pwd_phone_error, "field 'mPhoneErrorTv'", TextView.class);
        target.mPhoneTextView = Utils.findRequiredViewAsType(source, R.id.login_forget_pwd_phone, "field 'mPhoneTextView'", CardEditText.class);
        target.mSubmitButton = Utils.findRequiredViewAsType(source, R.id.login_forget_pwd_submit, "field 'mSubmitButton'", Button.class);
    }

    @Override
    public void unbind() {
        UserLoginForgetPwdActivity target = this.target;
        // A null target means unbind already ran, so calling it twice fails instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields are nulled, so the state check above catches any
        // later call.
        this.target = null;

        target.mAppTitle = null;
        target.mPhoneErrorTv = null;
        target.mPhoneTextView = null;
        target.mSubmitButton = null;
    }
}
