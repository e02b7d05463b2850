/*
 * Butter Knife view binding for TourInstalmentsFragment. The constructor looks up each of the
 * twelve annotated views by id under source and assigns it directly to the fragment's field;
 * unbind sets the same twelve fields back to null. findRequiredViewAsType throws if an id is
 * absent or the view is not of the requested class, so a layout that drops or retypes one of these
 * views fails at binding time rather than on first use. The string passed with each lookup names
 * the field in that error.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.views.CusPullToRefresh;
import com.norvovo.jfpublib.widge.scrollview.LibScrollView;

public class TourInstalmentsFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment between construction and unbind, and is null afterward.
     */
    private TourInstalmentsFragment target;

    public TourInstalmentsFragment_ViewBinding(TourInstalmentsFragment target, View source) {
        this.target = target;

        // Direct assignment works because the fragment's bound fields are not private; making one
        // private would break this class.
        target.mSectionTour = Utils.findRequiredViewAsType(source, R.id.home_section_tour, "field 'mSectionTour'", ImageView.class);
        target.mSectionTrain = Utils.findRequiredViewAsType(source, R.id.home_section_train, "field 'mSectionTrain'", ImageView.class);
        target.mSectionPlane = Utils.findRequiredViewAsType(source, R.id.home_section_plane, "field 'mSectionPlane'", ImageView.class);
        target.mSectionWelfare = Utils.findRequiredViewAsType(source, R.id.home_section_welfare, "field 'mSectionWelfare'", ImageView.class);
        target.mPlaneTicket01 = Utils.findRequiredViewAsType(source, R.id.home_plane_ticket_01, "field 'mPlaneTicket01'", ImageView.class);
        target.mPlaneTicket02 = Utils.findRequiredViewAsType(source, R.id.home_plane_ticket_02, "field 'mPlaneTicket02'", ImageView.class);
        target.mOutboundTravel01 = Utils.findRequiredViewAsType(source, R.id.home_outbound_travel_01, "field 'mOutboundTravel01'", ImageView.class);
        target.mOutboundTravel02 = Utils.findRequiredViewAsType(source, R.id.home_outbound_travel_02, "field 'mOutboundTravel02'", ImageView.class);
        target.mOutboundTravel03 = Utils.findRequiredViewAsType(source, R.id.home_outbound_travel_03, "field 'mOutboundTravel03'", ImageView.class);
        target.mAppTitleView = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mAppTitleView'", AppTitleView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", LibScrollView.class);
        target.mPulltoRefresh = Utils.findRequiredViewAsType(source, R.id.pulltorefresh, "field 'mPulltoRefresh'", CusPullToRefresh.class);
    }

	/**
	 * Clears the bound fields and the target.
	 */
	@Override
	public void unbind() {
		TourInstalmentsFragment target = this.target;
		// The target is cleared before the fields, so a second unbind call returns here and does
		// nothing.
		if (target == null) return;
		this.target = null;

		target.mSectionTour = null;
		target.mSectionTrain = null;
		target.mSectionPlane = null;
		target.mSectionWelfare = null;
		target.mPlaneTicket01 = null;
		target.mPlaneTicket02 = null;
		target.mOutboundTravel01 = null;
		target.mOutboundTravel02 = null;
		target.mOutboundTravel03 = null;
		target.mAppTitleView = null;
		target.mScrollView = null;
		target.mPulltoRefresh = null;
	}
}
