/*
 * Fills the three view fields of UserLoginTypeChooseActivity from a source view by resource id,
 * with each lookup required and cast to the field's type, and unbind clears them again. Each
 * instance can be unbound only once.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;
import com.norvovo.jfapplib.widges.imageview.LibImageView;

public class UserLoginTypeChooseActivity_ViewBinding implements Unbinder {
    private UserLoginTypeChooseActivity target;

    public UserLoginTypeChooseActivity_ViewBinding(UserLoginTypeChooseActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type, and the string
        // names the field in that error.
        target.mAppTitle = Utils.findRequiredViewAsType(source, R.id.login_type_appTitle, "field 'mAppTitle'", AppTitleView.class);
        target.mWeiXinLoginBt = Utils.findRequiredViewAsType(source, R.id.login_type_weixin, "field 'mWeiXinLoginBt'", LibImageView.class);
        target.mPhoneLoginBt = Utils.findRequiredViewAsType(source, R.id.login_type_phone, "field 'mPhoneLoginBt'", Button.class);
    }

    @Override
    public void unbind() {
        UserLoginTypeChooseActivity target = this.target;
        // A second unbind call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppTitle = null;
        target.mWeiXinLoginBt = null;
        target.mPhoneLoginBt = null;
    }
}
