/*
 * Binds LoanFailedTipsFragment's mLayout to the LinearLayout with id loan_failed_layout and nulls
 * it on unbind. The target is cleared first, so a second unbind throws IllegalStateException.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;

public class LoanFailedTipsFragment_ViewBinding implements Unbinder {
    private LoanFailedTipsFragment target;

    public LoanFailedTipsFragment_ViewBinding(LoanFailedTipsFragment target, View source) {
        this.target = target;

        target.mLayout = Utils.findRequiredViewAsType(source, R.id.loan_failed_layout, "field 'mLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LoanFailedTipsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayout = null;
    }
}
