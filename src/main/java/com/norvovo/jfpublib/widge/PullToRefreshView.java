/*
 * Container that adds a header before its XML children and a footer after them, and reveals either
 * one by changing only the header's top margin. init adds the header hidden by a negative margin
 * equal to its height; onFinishInflate appends the footer and locates the AdapterView, ScrollView
 * or RecyclerView. onInterceptTouchEvent takes over mostly vertical drags once canPull sees the
 * content at an edge and records the direction in pullState; onTouchEvent then moves the margin
 * and updates labels, and on release either starts a refresh, calling the listener, or snaps back.
 * A started refresh blocks new pulls until resetHeader runs.
 */
package com.norvovo.jfpublib.widge;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfpublib.R;

public class PullToRefreshView extends LinearLayout {

    /**
     * Stored inverted in pullUpDisabled, which onTouchEvent checks before moving the footer and
     * again on release.
     */
    public void setOpenPullUpRefresh(boolean openPullUpRefresh) {
        this.pullUpDisabled = !openPullUpRefresh;
    }

    /**
     * Stored inverted in pullDownDisabled, which onTouchEvent checks for header drags and on
     * release.
     */
    public void setOpenPullDownfresh(boolean openPullDownfresh) {
        this.pullDownDisabled = !openPullDownfresh;
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one; null turns the callback
     * off, because startHeaderRefresh checks for it.
     */
    public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(FooterRefreshListener listener) {
        footerRefreshListener = listener ;
    }

    /**
     * Called from startHeaderRefresh once the header already shows its refreshing state. The view
     * stays in that state until resetHeader is called.
     */
    public static interface HeaderRefreshListener {

        public void onHeaderRefresh(PullToRefreshView view);

    }

    /**
     * Called from startFooterRefresh once the footer shows its refreshing state; resetHeader also
     * ends this state.
     */
    public static interface FooterRefreshListener {

        public void onFooterRefresh(PullToRefreshView view);

    }

    /**
     * Arrow turns of 250 ms each. pullDown rotates 0 to -180 degrees and pullUp rotates back, and
     * fillAfter keeps the final angle after each run.
     */
    protected RotateAnimation pullUpAnimation;
    protected RotateAnimation pullDownAnimation;

    protected LayoutInflater inflater;

    protected static final int PULL_STATE_UP = 0;
    protected static final int PULL_STATE_DOWN = 1;
    /**
     * Direction of the current drag. It is set only by canPull when it allows a pull, is read by
     * onTouchEvent and moveHeader, and keeps its last value between gestures.
     */
    protected int pullState;

    /**
     * State values shared by headerState and footerState. Both fields start at 0, which matches
     * none of these, so the first threshold crossing in a drag always updates the label.
     */
    protected static final int RELEASE_TO_REFRESH = 3;
    protected static final int PULL_TO_REFRESH = 2;
    protected static final int REFRESHING = 4;
    protected int headerState;
    protected int footerState;

    /**
     * Raw screen coordinates of the last handled event. onInterceptTouchEvent sets them on
     * ACTION_DOWN, and onTouchEvent refreshes them after every move, so its deltas are measured
     * per move.
     */
    private int lastX;
    private int lastY;

    protected View headerView;
    /**
     * Measured once in initHeader. The header's resting top margin is this value negated.
     */
    protected int headerHeight;

    protected View footerView;

    private ImageView headerArrow;
    private TextView headerText;
    private TextView headerLastUpdate;
    private ProgressBar headerProgress;

    /**
     * Only the last child of each kind found before the footer is kept, because the search loop
     * overwrites these fields.
     */
    private AdapterView<?> adapterView;
    private ScrollView scrollView;
    private RecyclerView recyclerView ;

    private boolean pullUpDisabled;
    private boolean pullDownDisabled;

    protected HeaderRefreshListener headerRefreshListener;
    protected FooterRefreshListener footerRefreshListener;

    private ImageView footerArrow;
    /**
     * Measured in initFooter. A pull up has to push the header margin down to -(headerHeight +
     * footerHeight) before release starts a footer refresh.
     */
    protected int footerHeight;
    private TextView footerText;
    private TextView footerLastUpdate;
    private ProgressBar footerProgress;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5F puts the pivot at the centre of the
        // arrow.
        this.pullDownAnimation = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
        this.pullDownAnimation.setInterpolator(new LinearInterpolator());
        this.pullDownAnimation.setDuration(250L);
        this.pullDownAnimation.setFillAfter(true);
        this.pullUpAnimation = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        this.pullUpAnimation.setInterpolator(new LinearInterpolator());
        this.pullUpAnimation.setDuration(250L);
        this.pullUpAnimation.setFillAfter(true);
        this.inflater = LayoutInflater.from(getContext());
        // The header is added in the constructor, before the XML children are inflated into this
        // layout, so it becomes child 0 and sits ahead of them.
        initHeader();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the XML children are added, so the footer lands last;
        // findScrollableChild depends on that order.
        initFooter();
        findScrollableChild();
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean b = false;
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int deltaX;
        int deltaY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = x - lastX;
                deltaY = y - lastY;
                // Only drags that are more vertical than horizontal are considered. The delta is
                // measured from the ACTION_DOWN point, because lastY is not updated here.
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    // canPull also sets pullState. Returning true takes the rest of the gesture
                    // away from the child and sends it to onTouchEvent.
                    if (canPull(deltaY)) b = true;

                } else return b;
        }

        return b;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                // The first move handled here still measures from the down point, since
                // interception left lastY unchanged; later moves measure from the previous event.
                if (pullState == PULL_STATE_DOWN && !pullDownDisabled) {
                    updateHeaderState(deltaY);
                } else if (pullState == PULL_STATE_UP && !pullUpDisabled) {
                    updateFooterState(deltaY);
                }

                lastX = x;
                lastY = y;

                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // On release only the margin decides. With headerHeight 60 and footerHeight 50, a
                // pull down refreshes once the margin has reached 0, a pull up refreshes once it
                // has reached -110, and anything short of that snaps back to -60.
                int topMargin = getHeaderTopMargin();
                AppUtils.logDebug("topMargin " + topMargin + " mPullState " + pullState + " mHeaderHeight " + headerHeight + "mFootHeight " + footerHeight);
                if (pullState == PULL_STATE_DOWN) {
                    if (topMargin >= 0) {
                        startHeaderRefresh();
                    } else if (!pullDownDisabled) {
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (pullState == PULL_STATE_UP) {
                    if (Math.abs(topMargin) >= headerHeight + footerHeight) {
                        startFooterRefresh();
                    } else if (!pullUpDisabled) {
                        setHeaderTopMargin(-headerHeight);
                    }
                }

                break;
            }
        }

        return super.onTouchEvent(event);
    }

    protected void initHeader() {
        // Inflating with this layout as parent but without attaching lets the layout generate
        // params that measureView can use; they are replaced afterwards by params carrying the
        // measured height.
        headerView = inflater.inflate(R.layout.lib_pulltorefreshview_header, this, false);
        headerArrow = (ImageView) headerView.findViewById(R.id.lib_pull_to_refresh_header_image);
        headerText = (TextView) headerView.findViewById(R.id.lib_pull_to_refresh_header_text);
        headerLastUpdate = (TextView) headerView.findViewById(R.id.lib_pull_to_refresh_header_updated);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.lib_pull_to_refresh_header_progress);

        // Measured now, before any layout pass, so the height is known for the hiding margin.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative margin equal to the header's height places it just above the visible area.
        params.topMargin = -headerHeight;
        addView(headerView, params);
    }

    protected void initFooter() {
        footerView = this.inflater.inflate(R.layout.lib_pulltorefreshview_footer, this, false);
        footerArrow = (ImageView) footerView.findViewById(R.id.lib_pull_to_refresh_footer_image);
        footerText = (TextView) footerView.findViewById(R.id.lib_pull_to_refresh_footer_text);
        footerLastUpdate = (TextView) footerView.findViewById(R.id.lib_pull_to_refresh_footer_updated);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.lib_pull_to_refresh_footer_progress);

        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();

        // The footer gets no margin of its own. It is brought into view by lowering the header
        // margin below -headerHeight, which moves every following child up.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
        addView(footerView, params);
    }

    private void findScrollableChild() {
        int count = getChildCount();
        // Three children is the minimum: header, content and footer.
        if (count < 3) {
            throw new IllegalArgumentException(
                    "this layout must contain 3 child views, "
                            + "and adapterview or scrollview must in the second position");
        }

        // The last child, the footer, is skipped.
        for (int i = 0; i < count - 1; ++i) {
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;
            }
            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
            }
            if (view instanceof RecyclerView) {
                recyclerView = (RecyclerView) view;
            }
        }

        if (adapterView == null && scrollView == null && recyclerView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }
    }

    protected void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // A view inflated without a parent can lack params; MATCH_PARENT by WRAP_CONTENT is
        // assumed in that case.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 is UNSPECIFIED with size 0, so the width is left unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly. MATCH_PARENT, WRAP_CONTENT or zero fall to
        // UNSPECIFIED, which yields the content's natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    private boolean canPull(int direction) {
        // No pull may start while either side is refreshing, so resetHeader has to be called
        // before pulling works again.
        if (headerState == REFRESHING || footerState == REFRESHING) {
            return false;
        }

        if (adapterView != null) {
            if (direction > 0) {
                View child = adapterView.getChildAt(0);
                if (child == null) {
                    // 如果adapterView中没有数据,不拦截
                    return false;
                }
                // The list counts as at its top when the first item is visible and its top is at 0
                // or within 8 px of the top padding. For example, padding 12 with the child's top
                // at 15 still counts.
                if (adapterView.getFirstVisiblePosition() == 0
                        && child.getTop() == 0) {
                    pullState = PULL_STATE_DOWN;
                    return true;
                }

                int top = child.getTop();
                int padding = adapterView.getPaddingTop();
                if (adapterView.getFirstVisiblePosition() == 0
                        && Math.abs(top - padding) <= 8) {
                    pullState = PULL_STATE_DOWN;
                    return true;
                }

            } else if (direction < 0) {
                View lastChild = adapterView.getChildAt(adapterView
                        .getChildCount() - 1);
                if (lastChild == null) {
                    // 如果adapterView中没有数据,不拦截
                    return false;
                }
                // 最后一个子view的Bottom小于父View的高度说明mAdapterView的数据没有填满父view,
                // 等于父View的高度说明mAdapterView已经滑动到最后
                if (lastChild.getBottom() <= adapterView.getHeight()
                        && adapterView.getLastVisiblePosition() == adapterView
                        .getCount() - 1) {
                    // Both the bottom test and the last-item test above must hold before a pull up
                    // is allowed.
                    pullState = PULL_STATE_UP;
                    return true;
                }
            }
        }

        if (scrollView != null) {
            // 子scroll view
            View child = scrollView.getChildAt(0);
            // A pull down needs scroll offset 0. A pull up compares the measured height of the
            // scroll view's first child with this layout's height plus the scroll offset.
            if (direction > 0 && scrollView.getScrollY() == 0) {
                pullState = PULL_STATE_DOWN;
                return true;
            } else if (direction < 0
                    && child.getMeasuredHeight() <= getHeight()
                    + scrollView.getScrollY()) {
                pullState = PULL_STATE_UP;
                return true;
            }
        }

        if(recyclerView != null) {

            // The cast requires a LinearLayoutManager or one of its subclasses; any other manager
            // type throws ClassCastException here.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            if (direction > 0) {
                View child = recyclerView.getChildAt(0);
                if (child == null) {
                    // 如果recyclerView中没有数据,不拦截
                    return false;
                }
                // Same top test as for the AdapterView, but using the layout manager's first
                // visible position.
                if (layoutManager.findFirstVisibleItemPosition() == 0
                        && child.getTop() == 0) {
                    pullState = PULL_STATE_DOWN;
                    return true;
                }

                int top = child.getTop();
                int padding = recyclerView.getPaddingTop();
                if (layoutManager.findFirstVisibleItemPosition() == 0
                        && Math.abs(top - padding) <= 8) {
                    pullState = PULL_STATE_DOWN;
                    return true;
                }

            } else if (direction < 0) {
                View lastChild = recyclerView.getChildAt(recyclerView
                        .getChildCount() - 1);
                if (lastChild == null) {
                    // 如果recyclerView中没有数据,不拦截
                    return false;
                }
                // 最后一个子view的Bottom小于父View的高度说明recyclerView的数据没有填满父view,
                // 等于父View的高度说明recyclerView已经滑动到最后
                if (lastChild.getBottom() <= recyclerView.getHeight()
                        && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    // Requires that the last attached child ends inside the view and that the
                    // adapter's last item is visible.
                    pullState = PULL_STATE_UP;
                    return true;
                }
            }
        }

        // Also reached for a zero vertical delta, or when no content view is at the matching edge.
        return false;
    }

    protected void updateHeaderState(int deltaY) {
        // i is the header margin after the move. With headerHeight 60, a margin of 0 or above
        // switches the label to release, -59 to -1 switches it back to pull, and -60 or below
        // changes nothing.
        int i = moveHeader(deltaY);
        if (i >= 0 && headerState != RELEASE_TO_REFRESH) {
            headerText
                    .setText(R.string.lib_pulltorefreshview_header_release_label);
            headerLastUpdate.setVisibility(View.VISIBLE);
            headerArrow.clearAnimation();
            headerArrow.startAnimation(pullDownAnimation);
            headerState = RELEASE_TO_REFRESH;

        } else if (i < 0 && i > -headerHeight && headerState != PULL_TO_REFRESH) {
            headerArrow.clearAnimation();
            if (headerState == RELEASE_TO_REFRESH) {
                // The reverse turn plays only when coming back from the release state, so the
                // arrow is not rotated on first entering the pull state.
                headerArrow.startAnimation(pullUpAnimation);
            }
            headerText.setText(R.string.lib_pulltorefreshview_header_label);
            headerState = PULL_TO_REFRESH;
        }
    }

    /**
     * 更新 FooterView 状态
     */
    protected void updateFooterState(int deltaY) {
        // The footer uses the header's margin too. Release is reached once its absolute value hits
        // headerHeight + footerHeight, for example 110 for heights 60 and 50.
        int i = moveHeader(deltaY);
        if (Math.abs(i) >= headerHeight + footerHeight
                && footerState != RELEASE_TO_REFRESH) {
            footerText
                    .setText(R.string.lib_pulltorefreshview_footer_release_label);
            footerArrow.clearAnimation();
            footerArrow.startAnimation(pullDownAnimation);
            footerState = RELEASE_TO_REFRESH;
        } else if (Math.abs(i) < headerHeight + footerHeight && footerState != PULL_TO_REFRESH) {
            footerArrow.clearAnimation();
            if (footerState == RELEASE_TO_REFRESH) {
                footerArrow.startAnimation(pullUpAnimation);
            }
            footerText.setText(R.string.lib_pulltorefreshview_footer_label);
            footerState = PULL_TO_REFRESH;
        }
    }

    /**
     * 开始刷新
     */
    public void startHeaderRefresh() {
        // The state is set before anything else. A margin of 0 shows the whole header.
        headerState = REFRESHING;
        setHeaderTopMargin(0);
        headerArrow.setVisibility(View.GONE);
        headerArrow.clearAnimation();
        // The arrow drawable removed here is only put back by resetHeader.
        headerArrow.setImageDrawable(null);
        headerProgress.setVisibility(View.VISIBLE);
        headerText.setText(R.string.lib_pulltorefreshview_header_refreshing);
        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }

    }

    public void startFooterRefresh() {
        footerState = REFRESHING;
        // Hides the header and lifts the content by the footer height, which leaves the footer in
        // view; for example, heights 60 and 50 give a margin of -110.
        int top = headerHeight + footerHeight;
        AppUtils.logDebug("sam.lee top "+top);
        setHeaderTopMargin(-(top));
        footerArrow.setVisibility(View.GONE);
        footerArrow.clearAnimation();
        footerArrow.setImageDrawable(null);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(R.string.lib_pulltorefreshview_footer_refreshing);
        if (footerRefreshListener != null) {
            footerRefreshListener.onFooterRefresh(this);
        }
    }

    /**
     * header 完成更新后恢复初始状态
     */
    public void resetHeader() {
        // Restores the resting margin and the arrow drawable that the start methods had cleared.
        setHeaderTopMargin(-headerHeight);
        headerArrow.setVisibility(View.VISIBLE);
        headerArrow.setImageResource(R.mipmap.lib_pulltorefresh_arrow_down);
        headerText.setText(R.string.lib_pulltorefreshview_header_label);
        headerProgress.setVisibility(View.GONE);
        headerState = PULL_TO_REFRESH;
        // The same margin hides the footer, so a finished footer refresh is reset here as well.
        footerArrow.setVisibility(View.VISIBLE);
        footerArrow.setImageResource(R.mipmap.lib_pulltorefresh_arrow_down);
        footerText.setText(R.string.lib_pulltorefreshview_footer_label);
        footerProgress.setVisibility(View.GONE);
        footerState = PULL_TO_REFRESH;
    }

    public void setHeaderLastUpdate(CharSequence text) {
        // Does nothing when the view was not found in the header layout; null or empty text hides
        // the line.
        if (headerLastUpdate == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            headerLastUpdate.setVisibility(View.GONE);
        } else {
            headerLastUpdate.setVisibility(View.VISIBLE);
            headerLastUpdate.setText(text);
        }
    }

    public void setFooterLastUpdate(CharSequence text) {
        // Same rules as the header version, applied to the footer line.
        if (footerLastUpdate == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            footerLastUpdate.setVisibility(View.GONE);
        } else {
            footerLastUpdate.setVisibility(View.VISIBLE);
            footerLastUpdate.setText(text);
        }
    }

    protected int moveHeader(int deltaY) {
        // The margin moves by 30% of the finger delta, and the int cast truncates toward zero. For
        // example, a margin of -60 with deltaY 10 gives -57.
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        float topMargin = params.topMargin + deltaY * 0.3F;
        // 反向拖动超过初始位置时不再移动 header
        if (deltaY > 0 && pullState == PULL_STATE_UP
                && Math.abs(params.topMargin) <= headerHeight) {
            // A pull up dragged back down stops once the header is back at its resting margin, and
            // a pull down dragged back up stops once the header is fully hidden; in both cases the
            // unchanged margin is returned.
            return params.topMargin;
        }
        if (deltaY < 0 && pullState == PULL_STATE_DOWN
                && Math.abs(params.topMargin) >= headerHeight) {
            return params.topMargin;
        }
        params.topMargin = ((int) topMargin);
        headerView.setLayoutParams(params);
        invalidate();

        return params.topMargin;
    }

    /**
     * 获取当前header view 的topMargin
     */
    private int getHeaderTopMargin() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        return params.topMargin;

    }

    /**
     * 设置header view 的topMargin
     */
    protected void setHeaderTopMargin(int topMargin) {
        // Used for snapping back and for starting refreshes; the margin changes at once, without
        // animation.
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        invalidate();

    }

}
