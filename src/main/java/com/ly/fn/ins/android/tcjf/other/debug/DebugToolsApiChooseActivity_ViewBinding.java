/*
 * Assigns the activity's list and title views from the inflated layout by id, failing if either
 * view is missing or of the wrong type. unbind clears both fields and releases the activity.
 */
package com.ly.fn.ins.android.tcjf.other.debug;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;
import com.norvovo.jfpublib.widge.recyclerview.RecyclerView;

public class DebugToolsApiChooseActivity_ViewBinding implements Unbinder {
    private DebugToolsApiChooseActivity target;

    public DebugToolsApiChooseActivity_ViewBinding(DebugToolsApiChooseActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.debugListView, "field 'mRecyclerView'", RecyclerView.class);
        target.mAppTitleView = Utils.findRequiredViewAsType(source, R.id.debugTitleView, "field 'mAppTitleView'", AppTitleView.class);
    }

    @Override
    public void unbind() {
        DebugToolsApiChooseActivity target = this.target;
        // A second call to unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mAppTitleView = null;
    }
}
