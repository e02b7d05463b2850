/*
 * Binds RepaymentFragment's five view fields to views found by id in the source tree, and nulls
 * them on unbind. The lookups run in a different order from the field declarations; that has no
 * effect, since each lookup is independent.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;

public class RepaymentFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind. A repeated unbind then throws IllegalStateException.
     */
    private RepaymentFragment target;

    public RepaymentFragment_ViewBinding(RepaymentFragment target, View source) {
        this.target = target;

        target.mRepayTitle = Utils.findRequiredViewAsType(source, R.id.repayment_title, "field 'mRepayTitle'", TextView.class);
        target.mRepayValue = Utils.findRequiredViewAsType(source, R.id.repayment_value, "field 'mRepayValue'", TextView.class);
        target.mRepayOverDue = Utils.findRequiredViewAsType(source, R.id.repayment_overdue, "field 'mRepayOverDue'", ImageView.class);
        target.mRepayTips = Utils.findRequiredViewAsType(source, R.id.repayment_tips, "field 'mRepayTips'", TextView.class);
        target.mRepayButton = Utils.findRequiredViewAsType(source, R.id.repayment_button, "field 'mRepayButton'", Button.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after the target field has been nulled.
        RepaymentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRepayTitle = null;
        target.mRepayValue = null;
        target.mRepayOverDue = null;
        target.mRepayTips = null;
        target.mRepayButton = null;
    }
}
