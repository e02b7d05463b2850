/*
 * Butterknife binding that looks up the title bar, the host and env text fields and the two arrow
 * icons in DebugToolsApiAddActivity's layout, assigns them to its fields and sets them all back to
 * null on unbind.
 */
package com.ly.fn.ins.android.tcjf.other.debug;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;

public class DebugToolsApiAddActivity_ViewBinding implements Unbinder {
    private DebugToolsApiAddActivity target;

    public DebugToolsApiAddActivity_ViewBinding(DebugToolsApiAddActivity target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the layout has no view with that id or the view has
        // another type, so the layout must contain all five.
        target.mAppTitleView = Utils.findRequiredViewAsType(source, R.id.debugAddTitleView, "field 'mAppTitleView'", AppTitleView.class);
        target.mHostEdit = Utils.findRequiredViewAsType(source, R.id.add_api_host, "field 'mHostEdit'", EditText.class);
        target.mEnvEdit = Utils.findRequiredViewAsType(source, R.id.add_api_evn, "field 'mEnvEdit'", EditText.class);
        target.mHostArrow = Utils.findRequiredViewAsType(source, R.id.host_arraw, "field 'mHostArrow'", ImageView.class);
        target.mEnvArrow = Utils.findRequiredViewAsType(source, R.id.env_arraw, "field 'mEnvArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        DebugToolsApiAddActivity target = this.target;
        // A second unbind throws, because the first one cleared target; all five fields are then
        // set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppTitleView = null;
        target.mHostEdit = null;
        target.mEnvEdit = null;
        target.mHostArrow = null;
        target.mEnvArrow = null;
    }
}
