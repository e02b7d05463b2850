/*
 * Butterknife binding that injects the RecyclerView with id applicationList into
 * DebugToolsApiActivity when constructed, and clears it on unbind.
 */
package com.ly.fn.ins.android.tcjf.other.debug;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.norvovo.jfpublib.widge.recyclerview.RecyclerView;

public class DebugToolsApiActivity_ViewBinding implements Unbinder {
    private DebugToolsApiActivity target;

    public DebugToolsApiActivity_ViewBinding(DebugToolsApiActivity target, View source) {
        this.target = target;

        // Fails at bind time if the layout has no applicationList view or that view is not this
        // RecyclerView type.
        target.mApplicationList = Utils.findRequiredViewAsType(source, R.id.applicationList, "field 'mApplicationList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DebugToolsApiActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mApplicationList = null;
    }
}
