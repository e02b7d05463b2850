/*
 * Assigns each bound view field of the activity from the given root view by id, and clears them
 * all on unbind. Each lookup goes through Utils.findRequiredViewAsType, and the quoted field
 * description is used in its error when a view is missing or of the wrong type.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;
import com.norvovo.jfapplib.widges.imageview.LibImageView;
import com.norvovo.jfpublib.widge.CardEditText;
import com.norvovo.jfpublib.widge.textspan.TouchClickSpanTextView;

public class UserLoginPhoneActivity_ViewBinding implements Unbinder {
	/**
	 * Held from construction until unbind; null marks the bindings as already cleared.
	 */
	private UserLoginPhoneActivity activity;

	public UserLoginPhoneActivity_ViewBinding(UserLoginPhoneActivity activity, View view) {
		this.activity = activity;
		activity.mAppTitle = Utils.findRequiredViewAsType(view, R.id.login_type_appTitle, "field 'mAppTitle'", AppTitleView.class);
		activity.mPhoneEditText = Utils.findRequiredViewAsType(view, R.id.login_phone_editText, "field 'mPhoneEditText'", CardEditText.class);
		activity.mGetVertificationCpdeBt = Utils.findRequiredViewAsType(view, R.id.get_vertification_code, "field 'mGetVertificationCpdeBt'", Button.class);
		activity.mProxyTextView = Utils.findRequiredViewAsType(view, R.id.login_phone_proxy, "field 'mProxyTextView'", TouchClickSpanTextView.class);
		activity.mSwitchLayout = Utils.findRequiredViewAsType(view, R.id.login_type_switch_layout, "field 'mSwitchLayout'", LinearLayout.class);
		activity.mWeiXinLogin = Utils.findRequiredViewAsType(view, R.id.login_type_switch_weixin, "field 'mWeiXinLogin'", LibImageView.class);
		activity.mBindPhoneTextView = Utils.findRequiredViewAsType(view, R.id.login_type_bind_phone, "field 'mBindPhoneTextView'", TextView.class);
		activity.mAccountLoginTextView = Utils.findRequiredViewAsType(view, R.id.login_type_account_login, "field 'mAccountLoginTextView'", TextView.class);
	}

	@Override
	public void unbind() {
		UserLoginPhoneActivity activity = this.activity;
		// A second unbind throws instead of passing silently. Clearing the fields afterwards drops
		// the activity's references to its views.
		if (activity == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;

		activity.mAppTitle = null;
		activity.mPhoneEditText = null;
		activity.mGetVertificationCpdeBt = null;
		activity.mProxyTextView = null;
		activity.mSwitchLayout = null;
		activity.mWeiXinLogin = null;
		activity.mBindPhoneTextView = null;
		activity.mAccountLoginTextView = null;
	}
}
