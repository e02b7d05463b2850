/*
 * Binds LoanAmountFragment's view fields to views found by resource id in a source view tree, and
 * releases them again on unbind. The constructor looks up each of the nineteen views with
 * Utils.findRequiredViewAsType. That call takes the id, a description used in its error text, and
 * the class the view must have. unbind drops the fragment reference and nulls every field it set.
 * Bind once per inflated tree; a single binding instance can be unbound only once.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.norvovo.jfpublib.widge.raisenumber.RiseNumberTextView;

public class LoanAmountFragment_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind. Null marks this binding as already released.
     */
    private LoanAmountFragment target;

    /**
     * source must contain every listed id with the listed class. The quoted strings only name the
     * field in the error raised when a view is absent or has another type. Each lookup is
     * independent, so the order of the assignments does not matter.
     */
    public LoanAmountFragment_ViewBinding(LoanAmountFragment target, View source) {
        this.target = target;

        target.mChildLayout = Utils.findRequiredViewAsType(source, R.id.loan_amount_child, "field 'mChildLayout'", LinearLayout.class);
        target.mLoanTitle = Utils.findRequiredViewAsType(source, R.id.loan_limit_title, "field 'mLoanTitle'", TextView.class);
        target.mLimitSign = Utils.findRequiredViewAsType(source, R.id.loan_limit_sign, "field 'mLimitSign'", TextView.class);
        // The id must resolve to the library RiseNumberTextView, not a plain TextView, or the
        // typed lookup fails.
        target.mLoanLimit = Utils.findRequiredViewAsType(source, R.id.loan_limit_amount, "field 'mLoanLimit'", RiseNumberTextView.class);
        target.mLimitAddAmount = Utils.findRequiredViewAsType(source, R.id.loan_limit_add_amount, "field 'mLimitAddAmount'", TextView.class);
        target.mLoanAmount = Utils.findRequiredViewAsType(source, R.id.loan_amount, "field 'mLoanAmount'", TextView.class);
        target.mLoanAmountImg = Utils.findRequiredViewAsType(source, R.id.loan_amount_image, "field 'mLoanAmountImg'", ImageView.class);
        target.mLoanConfirm = Utils.findRequiredViewAsType(source, R.id.loan_limit_confirm, "field 'mLoanConfirm'", Button.class);
        target.mLoanTips = Utils.findRequiredViewAsType(source, R.id.loan_limit_tips, "field 'mLoanTips'", TextView.class);
        target.mLoanNoLimitTips = Utils.findRequiredViewAsType(source, R.id.loan_no_limit_tips, "field 'mLoanNoLimitTips'", TextView.class);
        target.mRepayBtLayout = Utils.findRequiredViewAsType(source, R.id.loan_limit_repay_layout, "field 'mRepayBtLayout'", RelativeLayout.class);
        target.mRepaymentBt = Utils.findRequiredViewAsType(source, R.id.loan_limit_repay, "field 'mRepaymentBt'", Button.class);
        target.mRepayOverdue = Utils.findRequiredViewAsType(source, R.id.loan_limit_repay_overdue, "field 'mRepayOverdue'", ImageView.class);
        target.mRepayInfoLayout = Utils.findRequiredViewAsType(source, R.id.loan_repayment_layout, "field 'mRepayInfoLayout'", LinearLayout.class);
        target.mRepayInfoTitle = Utils.findRequiredViewAsType(source, R.id.loan_repayment_title, "field 'mRepayInfoTitle'", TextView.class);
        target.mRepayInfoValue = Utils.findRequiredViewAsType(source, R.id.loan_repayment_value, "field 'mRepayInfoValue'", TextView.class);
        target.mRepayInfo = Utils.findRequiredViewAsType(source, R.id.loan_repayment_info, "field 'mRepayInfo'", TextView.class);
        target.mNextImage = Utils.findRequiredViewAsType(source, R.id.loan_repayment_next, "field 'mNextImage'", ImageView.class);
        target.mLoanImage = Utils.findRequiredViewAsType(source, R.id.loan_image, "field 'mLoanImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        // target is copied to a local before the field is nulled. A second unbind call then sees
        // null and throws, while the local still reaches the fragment to clear its fields.
        LoanAmountFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view field stops the fragment from holding on to views of a tree it no
        // longer shows.
        target.mChildLayout = null;
        target.mLoanTitle = null;
        target.mLimitSign = null;
        target.mLoanLimit = null;
        target.mLimitAddAmount = null;
        target.mLoanAmount = null;
        target.mLoanAmountImg = null;
        target.mLoanConfirm = null;
        target.mLoanTips = null;
        target.mLoanNoLimitTips = null;
        target.mRepayBtLayout = null;
        target.mRepaymentBt = null;
        target.mRepayOverdue = null;
        target.mRepayInfoLayout = null;
        target.mRepayInfoTitle = null;
        target.mRepayInfoValue = null;
        target.mRepayInfo = null;
        target.mNextImage = null;
        target.mLoanImage = null;
    }
}
