/*
 * Butter Knife binding for DebugToolsActivity: the constructor requires the title view and the
 * RecyclerView by id in the given root and assigns them to the activity's fields, and unbind nulls
 * them and the stored target.
 */
package com.ly.fn.ins.android.tcjf.other.debug;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;

public class DebugToolsActivity_ViewBinding implements Unbinder {
    private DebugToolsActivity target;

    public DebugToolsActivity_ViewBinding(DebugToolsActivity target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.debugTitleView, "field 'mTitleView'", AppTitleView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.debugListView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DebugToolsActivity target = this.target;
        // Calling unbind twice throws here, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mRecyclerView = null;
    }
}
