/*
 * Binds LoanMarketFragment's mLoanMarketRecyclerView to the library RecyclerView with id
 * loan_market_recyclerview and nulls it on unbind. unbind clears target first, so a second call
 * throws IllegalStateException.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.norvovo.jfpublib.widge.recyclerview.RecyclerView;

public class LoanMarketFragment_ViewBinding implements Unbinder {
    private LoanMarketFragment target;

    public LoanMarketFragment_ViewBinding(LoanMarketFragment target, View source) {
        this.target = target;

        target.mLoanMarketRecyclerView = Utils.findRequiredViewAsType(source, R.id.loan_market_recyclerview, "field 'mLoanMarketRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LoanMarketFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoanMarketRecyclerView = null;
    }
}
