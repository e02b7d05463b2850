/*
 * Connects the verification activity's six view fields to views found by id in a source view, and
 * clears them again on unbind so that the activity's null checks on those views see them as gone.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;
import com.norvovo.jfpublib.widge.IdentifyingCodeView;

public class UserLoginVerificationActivity_ViewBinding implements Unbinder {
    private UserLoginVerificationActivity target;

    /**
     * Each lookup throws, naming the field, when its id is missing from the source view, so a
     * layout lacking any of these ids cannot bind.
     */
    public UserLoginVerificationActivity_ViewBinding(UserLoginVerificationActivity target, View source) {
        this.target = target;

        target.mAppTitle = Utils.findRequiredViewAsType(source, R.id.login_type_appTitle, "field 'mAppTitle'", AppTitleView.class);
        target.mVertificationPhone = Utils.findRequiredViewAsType(source, R.id.vertification_phone, "field 'mVertificationPhone'", TextView.class);
        target.mCountDown = Utils.findRequiredViewAsType(source, R.id.vertification_time, "field 'mCountDown'", TextView.class);
        target.mRegin = Utils.findRequiredViewAsType(source, R.id.vertification_regain, "field 'mRegin'", TextView.class);
        target.mNotReceive = Utils.findRequiredViewAsType(source, R.id.vertification_not_receive, "field 'mNotReceive'", TextView.class);
        target.mIdentifyCodeView = Utils.findRequiredViewAsType(source, R.id.identify_code_editview, "field 'mIdentifyCodeView'", IdentifyingCodeView.class);
    }

    @Override
    public void unbind() {
        UserLoginVerificationActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's countdown tick finds mCountDown null and stops touching the
        // views.
        target.mAppTitle = null;
        target.mVertificationPhone = null;
        target.mCountDown = null;
        target.mRegin = null;
        target.mNotReceive = null;
        target.mIdentifyCodeView = null;
    }
}
