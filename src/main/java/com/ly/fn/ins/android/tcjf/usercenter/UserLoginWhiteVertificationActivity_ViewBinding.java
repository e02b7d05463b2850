/*
 * Assigns the six views of the verification screen to the activity's fields from the inflated
 * root, and clears them again on unbind. Each lookup is required and typed, so the layout must
 * contain every one of these ids with a view of the stated class; the quoted string names the
 * field in the error.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;
import com.norvovo.jfpublib.widge.IdentifyingCodeView;

/**
 * 登录白名单用户资质验证页面
 */
public class UserLoginWhiteVertificationActivity_ViewBinding implements Unbinder{

    /**
     * Held only between construction and unbind; null marks the bindings as cleared.
     */
    private UserLoginWhiteVertificationActivity target;

    public UserLoginWhiteVertificationActivity_ViewBinding(UserLoginWhiteVertificationActivity target, View source) {
        this.target = target;

        target.mAppTitle = Utils.findRequiredViewAsType(source, R.id.login_white_vertification_appTitle, "field 'mAppTitle'",
                AppTitleView.class);
        target.mVertificationPhone = Utils.findRequiredViewAsType(source, R.id.login_white_vertification_phone, "field 'mVertificationPhone'",
                TextView.class);
        target.mCountDown = Utils.findRequiredViewAsType(source, R.id.login_white_vertification_time, "field 'mCountDown'",
                TextView.class);
        target.mRegin = Utils.findRequiredViewAsType(source, R.id.login_white_vertification_regain, "field 'mRegin'",
                TextView.class);
        target.mNotReceive = Utils.findRequiredViewAsType(source, R.id.login_white_vertification_not_receive, "field 'mNotReceive'",
                TextView.class);
        target.mIdentifyCodeView = Utils.findRequiredViewAsType(source, R.id.login_white_identify_code_editview, "field 'mIdentifyCodeView'",
                IdentifyingCodeView.class);
    }

    @Override
    public void unbind() {

        UserLoginWhiteVertificationActivity target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released; after this, onCountDownTick sees a null
        // mCountDown and stops posting.
        target.mAppTitle = null;
        target.mVertificationPhone = null;
        target.mCountDown = null;
        target.mRegin = null;
        target.mNotReceive = null;
        target.mIdentifyCodeView = null;
    }
}
