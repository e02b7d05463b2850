/*
 * Connects LoanDetailActivity fields to views found in the source view and routes four row clicks
 * to its onClick. The constructor looks up each id and writes the matching field on the target.
 * For each clickable row, it also keeps its own reference and attaches a debouncing listener.
 * unbind reverses this by clearing the target's fields and detaching the listeners, and it may run
 * only once.
 */
package com.ly.fn.ins.android.tcjf.me.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;

public class LoanDetailActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null until unbind; a null value here marks the bindings as already cleared.
	 */
	private LoanDetailActivity target;

	/**
	 * These are kept apart from the target's fields so that unbind can still remove the listeners
	 * after it has nulled those fields.
	 */
	private View checkUpdateLayoutView;
	private View scoreLayoutView;
	private View serviceLayoutView;
	private View privateLayoutView;

	/**
	 * target is final because the anonymous listeners below capture it.
	 */
	public LoanDetailActivity_ViewBinding(final LoanDetailActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType fails with the quoted description if the id is missing or the
		// view has the wrong type, so a layout change breaks here at bind time.
		target.titleLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loan_detail_title_layout, "field 'titleLayout'", AppTitleView.class);
		target.loanDetailVersionTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loan_detail_version_tv, "field 'loanDetailVersionTv'", TextView.class);
		// One local variable, view, is reused for each clickable row. Each row's reference is
		// copied into its own field before view is reassigned.
		View view = butterknife.internal.Utils.findRequiredView(source, R.id.loan_detail_check_update_layout, "field 'checkUpdateLayout' and method 'onClick'");
		target.checkUpdateLayout = view;
		checkUpdateLayoutView = view;
		// DebouncingOnClickListener drops repeat clicks that arrive in quick succession. doClick
		// brackets target.onClick with NBS enter and exit calls, and onClick adds its own bracket
		// inside; the three rows below get identical listeners.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v,this);
				target.onClick(v);
				com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
			}
		});
		target.checkUpdateDesTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loan_detail_check_update_des_tv, "field 'checkUpdateDesTv'", TextView.class);
		view = butterknife.internal.Utils.findRequiredView(source, R.id.loan_detail_score_layout, "field 'scoreLayout' and method 'onClick'");
		target.scoreLayout = view;
		scoreLayoutView = view;
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v,this);
				target.onClick(v);
				com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
			}
		});
		view = butterknife.internal.Utils.findRequiredView(source, R.id.loan_detail_service_layout, "field 'serviceLayout' and method 'onClick'");
		target.serviceLayout = view;
		serviceLayoutView = view;
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v,this);
				target.onClick(v);
				com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
			}
		});
		view = butterknife.internal.Utils.findRequiredView(source, R.id.loan_detail_private_layout, "field 'privateLayout' and method 'onClick'");
		target.privateLayout = view;
		privateLayoutView = view;
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v,this);
				target.onClick(v);
				com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
			}
		});
	}


	public void unbind() {
		LoanDetailActivity target = this.target;
		// A second call throws, because target is set to null right after this check.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleLayout = null;
		target.loanDetailVersionTv = null;
		target.checkUpdateLayout = null;
		target.checkUpdateDesTv = null;
		target.scoreLayout = null;
		target.serviceLayout = null;
		target.privateLayout = null;

		// Listeners are removed through the saved row references, since the target's own copies
		// were nulled above.
		checkUpdateLayoutView.setOnClickListener(null);
		checkUpdateLayoutView = null;
		scoreLayoutView.setOnClickListener(null);
		scoreLayoutView = null;
		serviceLayoutView.setOnClickListener(null);
		serviceLayoutView = null;
		privateLayoutView.setOnClickListener(null);
		privateLayoutView = null;
	}
}
