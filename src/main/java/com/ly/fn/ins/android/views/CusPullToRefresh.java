/*
 * Customises the base pull-to-refresh container with a header and footer that each show a looping
 * loading animation. The header sits above the content, hidden by a negative top margin equal to
 * its height. Pulling moves that margin through moveHeader, and the update methods map it to
 * states: 2 while partly pulled, 3 once pulled far enough, and 4 while refreshing.
 * startHeaderRefresh and startFooterRefresh pin the margin and call the listener, and resetHeader
 * restores the hidden position for both.
 */
package com.ly.fn.ins.android.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ly.fn.ins.android.R;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfpublib.widge.PullToRefreshView;

public class CusPullToRefresh extends PullToRefreshView {
    private ImageView headerImage, footerImage;
    private AnimationDrawable headerAnimation, footerAnimation;

    public CusPullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        // Only the header is built here. initFooter is not called from this class.
        inflater = LayoutInflater.from(getContext());
        this.initHeader();
    }

    @Override
    protected void initHeader() {
        headerView = inflater.inflate(R.layout.layout_list_header_view, this, false);
        headerImage = (ImageView) headerView.findViewById(R.id.list_header_image);
        headerAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.common_list_loading);
        headerImage.setBackground(headerAnimation);
        // The header is measured before it is added so its height is known and can be used as the
        // hiding margin.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        // A top margin of minus the header height keeps the header just out of view until the user
        // pulls.
        params.topMargin = -headerHeight;
        addView(headerView, params);
    }

    @Override
    protected void initFooter() {
        footerView = inflater.inflate(R.layout.layout_list_footer_view, this, false);
        footerImage = (ImageView) footerView.findViewById(R.id.list_footer_image);
        footerAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.common_list_loading);
        footerImage.setBackground(footerAnimation);
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
        addView(footerView, params);
    }

    @Override
    protected void updateHeaderState(int tempY) {
        // For example, with headerHeight 60, a margin of -30 gives state 2 and a margin of 0 gives
        // state 3. A margin of -60 or less changes nothing.
        int topMargin = moveHeader(tempY);
        // state 3 once the header is fully pulled out, state 2 while it is partly visible
        if (topMargin >= 0 && headerState != 3) {
            startHeaderAnimation();
            headerState = 3;
        } else if (topMargin < 0 && topMargin > -headerHeight) {
            startHeaderAnimation();
            headerState = 2;
        }
    }

    @Override
    protected void updateFooterState(int tempHeight) {
        // The footer state is taken from the same margin, shifted past the header. For example,
        // with header 60 and footer 50, |margin| of 110 or more gives state 3 and less gives state
        // 2.
        int topMargin = moveHeader(tempHeight);
        // state 3 once header and footer height are exceeded, otherwise state 2
        if (Math.abs(topMargin) >= headerHeight + footerHeight && footerState != 3) {
            startFooterAnimation();
            footerState = 3;
        } else if (Math.abs(topMargin) < headerHeight + footerHeight) {
            startFooterAnimation();
            footerState = 2;
        }
    }

    @Override
    public void startHeaderRefresh() {
        headerState = 4;
        setHeaderTopMargin(0);
        startHeaderAnimation();
        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }
    }

    @Override
    public void startFooterRefresh() {
        footerState = 4;
        // A margin of -(header + footer) scrolls the header away and brings the whole footer into
        // view. For example, 60 + 50 gives a margin of -110.
        int top = headerHeight + footerHeight;
        AppUtils.logDebug("dev.user top " + top);
        setHeaderTopMargin(-top);
        startFooterAnimation();
        if (footerRefreshListener != null) {
            footerRefreshListener.onFooterRefresh(this);
        }
    }

    @Override
    public void resetHeader() {
        // The same margin hides the footer, so a finished footer refresh is reset here as well.
        setHeaderTopMargin(-headerHeight);
        stopHeaderAnimation();
        headerState = 2;
        footerAnimation.stop();
        footerState = 2;
    }


    private void startHeaderAnimation() {
        // Starting only when the animation is not already running means repeated state updates
        // during a pull do not restart it.
        if (headerAnimation != null && !headerAnimation.isRunning()) {
            headerAnimation.start();
        }
    }

    private void stopHeaderAnimation() {
        if (headerAnimation != null && headerAnimation.isRunning()) {
            headerAnimation.stop();
        }
    }

    private void startFooterAnimation() {
        if (footerAnimation != null && !footerAnimation.isRunning()) {
            footerAnimation.start();
        }
    }

}
