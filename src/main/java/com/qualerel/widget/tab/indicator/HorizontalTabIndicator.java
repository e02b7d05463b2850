/*
 * A horizontally scrolling row of text tabs, each with an optional left icon, filled from a
 * TabAdapter instead of a ViewPager. setTabAdapter builds one tab per adapter position. Taps pass
 * through an optional listener that can block the change, and the same listener is given the old
 * and new index afterwards. The selected tab is centered by a posted smooth scroll, and onMeasure
 * caps the width of long tabs. Touch events plus a polling runnable report touch-scroll, fling and
 * idle states to a second optional listener.
 */
package com.qualerel.widget.tab.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.qualerel.widget.R;

public class HorizontalTabIndicator extends HorizontalScrollView {

    private static final CharSequence emptyTitle = "";
    private final TabLinearLayout tabLayout;
    private Runnable pendingScroll;
    private int currentItem;
    private int tabMaxWidth;

    private TabAdapter adapter;

    private OnTabSelectedListener tabSelectedListener;

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The veto is asked with the currently selected index before anything changes; a false
            // answer leaves the selection as it is and skips onTabSelected.
            if (tabSelectedListener != null && !tabSelectedListener.canSelectTab(currentItem)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            TabTextView tabView = (TabTextView) view;
            // The old index is captured before setCurrentItem overwrites currentItem.
            final int oldSelected = currentItem;
            final int newSelected = tabView.getTabIndex();
            setCurrentItem(newSelected);
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(oldSelected, newSelected);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public enum ScrollState {IDLE, TOUCH_SCROLL, FLING}

    private OnScrollStateChangedListener scrollListener;

    /**
     * Starting value for the first poll to compare against; after each poll it holds the last seen
     * scroll x.
     */
    private int lastScrollX = -9999999;
    private ScrollState scrollState = ScrollState.IDLE;
    private int scrollCheckDelay = 50;
    // 定时比较滚动位置，位置不再变化时视为滚动停止
    private Runnable scrollChecker = new Runnable() {

        @Override
        public void run() {
            // Polls every scrollCheckDelay ms: an unchanged scroll x reports IDLE and stops
            // polling, otherwise it reports FLING and polls again. The listener is called on every
            // poll, even when the state stays FLING.
            ScrollState old_state = scrollState;
            int new_x = getScrollX();
            if (new_x == lastScrollX) {
                scrollState = ScrollState.IDLE;
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(old_state, scrollState);
                }
                removeCallbacks(this);
            } else {
                scrollState = ScrollState.FLING;
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(old_state, scrollState);
                }
                lastScrollX = getScrollX();
                postDelayed(this, scrollCheckDelay);
            }
        }
    };

    public HorizontalTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);
        tabLayout = new TabLinearLayout(context, R.attr.tcwTabPageIndicatorStyle);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollViewListener(final OnScrollStateChangedListener listener) {
        scrollListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabLayout.getChildCount();
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                // Caps each tab: a width of 1080 gives 432 with 3 or more tabs and 540 with 2;
                // with one tab or an unspecified width there is no cap.
                tabMaxWidth = (int) (0.4f * MeasureSpec.getSize(widthMeasureSpec));
            } else {
                tabMaxWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            tabMaxWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // When the width changes, the current item is reapplied so the selected tab is
            // re-centered.
            setCurrentItem(currentItem);
        }
    }


    /**
     * Posted so the child's position is read after layout; a newer request cancels the pending
     * one. The target is the child's left minus half the spare width, which centers it.
     */
    private void scrollToChild(int position) {
        final View child = tabLayout.getChildAt(position);
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
        pendingScroll = new Runnable() {
            @Override
            public void run() {
                int scrollPos = child.getLeft() - (getWidth() - child.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                pendingScroll = null;
            }
        };
        post(pendingScroll);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll requested while detached is reposted once the view is attached.
        if (pendingScroll != null) {
            post(pendingScroll);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
    }

    private void addTab(int index, CharSequence text, int drawableRes) {
        TabTextView tabView = new TabTextView(getContext());
        tabView.tabIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setText(text);
        // An icon resource id of 0 means no icon; otherwise the icon sits left of the title.
        if (drawableRes != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }
        tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void populateTabs() {
        tabLayout.removeAllViews();
        // The adapter must already be set, since it is used without a null check.
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getTabTitle(i);
            if (title == null) {
                title = emptyTitle;
            }
            addTab(i, title, adapter.getTabIconResId(i));
        }
        // Pulls the selection back into range when the adapter shrinks: currentItem 4 with 2 tabs
        // becomes 1.
        if (currentItem >= count && currentItem > 0) {
            currentItem = count - 1;
        }
        setCurrentItem(currentItem);
        requestLayout();
    }

    public interface TabAdapter {
        public int getCount();

        public String getTabTitle(int position);

        public int getTabIconResId(int position);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // Only updates the selected state and scroll position; the selection listener is not
        // called from here.
        currentItem = item;
        final int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToChild(item);
            }
        }
    }

    public interface OnTabSelectedListener {
        boolean canSelectTab(int currentIndex);

        void onTabSelected(int oldIndex, int newIndex);
    }

    public interface OnScrollStateChangedListener {
        public void onScrollStateChanged(ScrollState currentState, ScrollState newState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Each move reports TOUCH_SCROLL and cancels polling, so IDLE or FLING is only worked
            // out after the finger lifts.
            case MotionEvent.ACTION_MOVE:
                ScrollState oldState = scrollState;
                scrollState = ScrollState.TOUCH_SCROLL;
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(oldState, scrollState);
                }
                removeCallbacks(scrollChecker);
                break;
            case MotionEvent.ACTION_UP:
                // Polling starts on release to follow any fling until the scroll position stops
                // changing.
                post(scrollChecker);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 获取所有tab的宽度总和
     *
     * @return tab总宽度
     */
    public int getTabTotalWidth() {
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TabLinearLayout) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    View tabLayout = ((ViewGroup) child).getChildAt(j);
                    if (tabLayout instanceof TabTextView) {
                        // A measure spec of 0 is UNSPECIFIED, so each tab reports its natural
                        // width, which TabTextView.onMeasure still caps at tabMaxWidth.
                        tabLayout.measure(0, 0);
                        totalWidth += tabLayout.getMeasuredWidth();
                    }
                }
            }
        }
        return totalWidth;
    }

    private class TabTextView extends TextView {
        private int tabIndex;

        public TabTextView(Context context) {
            super(context, null, R.attr.tcwTabPageIndicatorStyle);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The tab is measured at its natural width first, and measured again at exactly the
            // cap only when it is wider, so short titles keep their own width.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (tabMaxWidth > 0 && getMeasuredWidth() > tabMaxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(tabMaxWidth, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }


        public int getTabIndex() {
            return tabIndex;
        }
    }

    public void setTabAdapter(TabAdapter adapter) {
        // Replacing the adapter rebuilds every tab immediately.
        this.adapter = adapter;
        populateTabs();
    }
}
