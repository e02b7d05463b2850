/*
 * Wires MeFragment fields to views found in the source view and routes clicks from three of them
 * to MeFragment.onClick. The constructor resolves each id in one pass and fails at the first
 * missing or mistyped view. This binder also holds the three clickable views, so unbind can detach
 * their listeners after nulling the fragment's fields. unbind clears all eighteen bound fields and
 * may be called only once.
 */
package com.ly.fn.ins.android.tcjf.me.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.views.CirclePageIndicator;
import com.ly.fn.ins.android.views.NoScrollListView;
import com.norvovo.jfpublib.widge.scrollview.LibScrollView;

public class MeFragment_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind; a null here makes any later unbind throw.
	 */
	private MeFragment target;

	/**
	 * These hold the three clickable views separately from the fragment's fields, which unbind
	 * nulls before it detaches the listeners.
	 */
	private View loginTvView;
	private View headLoginLayoutView;
	private View certificationIvView;

	/**
	 * target is not declared final, but it is never reassigned, so the anonymous listeners below
	 * can still capture it.
	 */
	public MeFragment_ViewBinding(MeFragment target, View source) {
		this.target = target;

		target.mScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", LibScrollView.class);
		target.appTitleView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.me_title_layout, "field 'appTitleView'", AppTitleView.class);
		target.leftRelativeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.left_title_layout, "field 'leftRelativeLayout'", RelativeLayout.class);
		// meHeadLayout, meHeadUnloginLayout, meHeadLoginLayout and viewPagerLayout are bound as
		// plain View with no type check. The other fields are checked against their declared
		// class.
		target.meHeadLayout = butterknife.internal.Utils.findRequiredView(source, R.id.me_head_layout, "field 'meHeadLayout'");
		target.meHeadBgIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.me_head_bg_iv, "field 'meHeadBgIv'", ImageView.class);
		target.gridView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.me_gridview, "field 'gridView'", GridView.class);
		target.meHeadUnloginLayout = butterknife.internal.Utils.findRequiredView(source, R.id.me_head_unlogin_layout, "field 'meHeadUnloginLayout'");
		target.meUnloginNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.me_unlogin_name_tv, "field 'meUnloginNameTv'", TextView.class);
		target.meUnloginIntroduceTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.me_unlogin_introduce_tv, "field 'meUnloginIntroduceTv'", TextView.class);
		// The view is first found untyped so the same instance can receive the listener. castView
		// then checks that it is a TextView before storing it in meLoginTv.
		View view = butterknife.internal.Utils.findRequiredView(source, R.id.me_login_tv, "field 'meLoginTv' and method 'onClick'");
		target.meLoginTv = butterknife.internal.Utils.castView(view, R.id.me_login_tv, "field 'meLoginTv'", TextView.class);
		loginTvView = view;
		// A debounced listener that forwards to target.onClick between NBS enter and exit calls;
		// the other two clickable views get identical listeners.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v,this);
				target.onClick(v);
				com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
			}
		});
		// The head login layout stays a plain View, so it is stored without castView.
		view = butterknife.internal.Utils.findRequiredView(source, R.id.me_head_login_layout, "field 'meHeadLoginLayout' and method 'onClick'");
		target.meHeadLoginLayout = view;
		headLoginLayoutView = view;
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v,this);
				target.onClick(v);
				com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
			}
		});
		target.meLoginNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.me_login_name_tv, "field 'meLoginNameTv'", TextView.class);
		// Follows the same pattern as the login text: the certification view is cast to ImageView
		// for the field, while the raw view gets the listener.
		view = butterknife.internal.Utils.findRequiredView(source, R.id.me_login_certification_head_iv, "field 'meLoginCertificationIv' and method 'onClick'");
		target.meLoginCertificationIv = butterknife.internal.Utils.castView(view, R.id.me_login_certification_head_iv, "field 'meLoginCertificationIv'", ImageView.class);
		certificationIvView = view;
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v,this);
				target.onClick(v);
				com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
			}
		});
		target.meLoginCertificationDescriptionIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.me_login_certification_description_iv, "field 'meLoginCertificationDescriptionIv'", ImageView.class);
		// The list, pager and indicator views are bound for display only, with no listener
		// attached.
		target.noScrollListView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.me_noscroll_listview_first, "field 'noScrollListView'", NoScrollListView.class);
		target.viewPagerLayout = butterknife.internal.Utils.findRequiredView(source, R.id.me_viewpager_layout, "field 'viewPagerLayout'");
		target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.me_viewpager, "field 'viewPager'", ViewPager.class);
		target.viewPagerIndicator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.me_viewpager_indicator, "field 'viewPagerIndicator'", CirclePageIndicator.class);
	}


	public void unbind() {
		MeFragment target = this.target;
		// The check runs before anything is cleared, so a repeated unbind throws without touching
		// the fragment.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mScrollView = null;
		target.appTitleView = null;
		target.leftRelativeLayout = null;
		target.meHeadLayout = null;
		target.meHeadBgIv = null;
		target.gridView = null;
		target.meHeadUnloginLayout = null;
		target.meUnloginNameTv = null;
		target.meUnloginIntroduceTv = null;
		target.meLoginTv = null;
		target.meHeadLoginLayout = null;
		target.meLoginNameTv = null;
		target.meLoginCertificationIv = null;
		target.meLoginCertificationDescriptionIv = null;
		target.noScrollListView = null;
		target.viewPagerLayout = null;
		target.viewPager = null;
		target.viewPagerIndicator = null;

		// Listeners are removed through the binder's own references, because the fragment's
		// copies, such as meLoginTv, were already nulled.
		loginTvView.setOnClickListener(null);
		loginTvView = null;
		headLoginLayoutView.setOnClickListener(null);
		headLoginLayoutView = null;
		certificationIvView.setOnClickListener(null);
		certificationIvView = null;
	}
}
