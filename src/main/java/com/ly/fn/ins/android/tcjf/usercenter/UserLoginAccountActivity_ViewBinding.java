/*
 * Wires the activity's seven view fields from a root view by ID, and nulls them again on unbind.
 * Each lookup fails if the view is missing or has the wrong type, so the layout must contain every
 * listed ID.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;
import com.norvovo.jfpublib.widge.CardEditText;

public class UserLoginAccountActivity_ViewBinding implements Unbinder {
	/**
	 * Kept so that unbind can reach the fields; it is set to null on the first unbind.
	 */
	private UserLoginAccountActivity target;

	public UserLoginAccountActivity_ViewBinding(UserLoginAccountActivity target, View source) {
		this.target = target;

		target.mAppTitle = Utils.findRequiredViewAsType(source, R.id.login_type_appTitle, "field 'mAppTitle'", AppTitleView.class);
		target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.login_account_phone, "field 'mPhoneEditText'", CardEditText.class);
		target.mPwdEditText = Utils.findRequiredViewAsType(source, R.id.login_account_pwd, "field 'mPwdEditText'", CardEditText.class);
		target.mLoginBt = Utils.findRequiredViewAsType(source, R.id.login_account_login, "field 'mLoginBt'", Button.class);
		target.mPwdToggleButton = Utils.findRequiredViewAsType(source, R.id.login_account_pwd_toggle, "field 'mPwdToggleButton'", ToggleButton.class);
		target.mRegisterTextView = Utils.findRequiredViewAsType(source, R.id.login_account_register, "field 'mRegisterTextView'", TextView.class);
		target.mForgetTextView = Utils.findRequiredViewAsType(source, R.id.login_account_forget_pwd, "field 'mForgetTextView'", TextView.class);
	}

	@Override
	public void unbind() {
		UserLoginAccountActivity target = this.target;
		// A second unbind throws because the target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mAppTitle = null;
		target.mPhoneEditText = null;
		target.mPwdEditText = null;
		target.mLoginBt = null;
		target.mPwdToggleButton = null;
		target.mRegisterTextView = null;
		target.mForgetTextView = null;
	}
}
