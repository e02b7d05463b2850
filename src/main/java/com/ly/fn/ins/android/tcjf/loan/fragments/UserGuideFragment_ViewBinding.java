package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.NoScrollGridView;

/**
 * Binds mGridView; findRequiredViewAsType throws if user_guide_grid is absent or not a
 * NoScrollGridView. unbind clears mGridView and the target.
 */
public class UserGuideFragment_ViewBinding implements Unbinder {
    private UserGuideFragment target;

    public UserGuideFragment_ViewBinding(UserGuideFragment target, View source) {
        this.target = target;

        target.mGridView = Utils.findRequiredViewAsType(source, R.id.user_guide_grid, "field 'mGridView'", NoScrollGridView.class);
    }

	@Override
	public void unbind() {
		UserGuideFragment target = this.target;
		if (target != null) {
			target.mGridView = null;
		}
		this.target = null;
	}
}
