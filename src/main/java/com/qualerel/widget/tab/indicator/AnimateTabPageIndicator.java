/*
 * A horizontally scrolling tab strip bound to a ViewPager, with an underline whose selected
 * segment slides as pages scroll. The constructor reads colors, text size, padding and bar heights
 * from styled attributes, falling back to resource defaults, then stacks a row of tab text views
 * above a custom-drawn indicator view. setViewPager registers this view as the pager's page-change
 * listener and builds one tab per adapter page. Pager callbacks store the scroll position and
 * offset that the indicator reads in onDraw, and each event is also passed on to an optional outer
 * listener. onMeasure computes a shared tab width that both the tabs and the underline use, so the
 * underline's steps line up with the tabs.
 */
package com.qualerel.widget.tab.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.utils.display.DensityUtils;
import com.qualerel.widget.R;
import com.qualerel.widget.viewpager.PageIndicator;

@NBSInstrumented
public class AnimateTabPageIndicator extends HorizontalScrollView implements PageIndicator {

    private static final CharSequence emptyTitle = "";
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private IndicatorView indicatorView;
    /**
     * Vertical wrapper that holds tabLayout above the indicator view; tabLayout holds one TabView
     * per adapter page.
     */
    private final LinearLayout tabContainer;
    private final LinearLayout tabLayout;
    private Runnable scrollRunnable;
    private int currentItem;
    /**
     * Width forced onto every tab during measuring, and the distance the underline moves per page;
     * -1 means tabs keep their natural width.
     */
    private int tabWidth;
    /**
     * Page index and fraction reported by onPageScrolled; the selected bar's left edge is tabWidth
     * * (scrollPosition + positionOffset).
     */
    private int scrollPosition;
    private float positionOffset;
    /**
     * Last pager scroll state; onPageSelected resets the position and offset itself only when this
     * is idle.
     */
    private int scrollState;
    private int selectedColor;
    private int unselectedColor;
    private float selectedHeight;
    private float unselectedHeight;
    private float textSize;
    private float paddingLeft;
    private float paddingRight;
    private float paddingTop;
    private float paddingBottom;
    /**
     * Inset applied to each side of the selected bar, computed in setViewPager.
     */
    private float indicatorMargin;
    private int textColorResId;
    private Context context;

    private OnTabReselectedListener reselectedListener;

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            TabView tabView = (TabView) view;
            // The old index is read before the pager is told to move, so a tap on the
            // already-current tab can be detected as a reselect.
            final int oldSelected = viewPager.getCurrentItem();
            final int newSelected = tabView.getTabIndex();
            // Tab selection state is not changed here; it follows from the pager's onPageSelected
            // callback into this view.
            viewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && reselectedListener != null) {
                reselectedListener.onTabReselected(newSelected);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public AnimateTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Resources res = getResources();
        int defaultColor = res.getColor(R.color.tcw__green);
        int unSelectedColor = res.getColor(R.color.tcw__line);
        float textSize = res.getDimension(R.dimen.tcw__animate_tab_indicator_text_size);
        float paddingLeft = res.getDimension(R.dimen.tcw__animate_tab_indicator_padding_left);
        float paddingRight = res.getDimension(R.dimen.tcw__animate_tab_indicator_padding_right);
        float paddingTop = res.getDimension(R.dimen.tcw__animate_tab_indicator_padding_top);
        float paddingBottom = res.getDimension(R.dimen.tcw__animate_tab_indicator_padding_bottom);
        float selectedHeight = res.getDimension(R.dimen.tcw__animate_tab_indicator_selected_height);
        float unSelectedHeight = res.getDimension(R.dimen.tcw__animate_tab_indicator_unselected_height);

        // Each styled attribute overrides the matching resource default read above; the TypedArray
        // is recycled at the end of the constructor.
        TypedArray arrayList = context.obtainStyledAttributes(attrs, R.styleable.AnimateTabPageIndicator);
        // Kept as a resource id and resolved per tab into a ColorStateList, so the text color
        // follows each tab's selected state.
        textColorResId = arrayList.getResourceId(R.styleable.AnimateTabPageIndicator_textColor, R.drawable.tcw__animate_tab_indicator_text_selector);
        selectedColor = arrayList.getColor(R.styleable.AnimateTabPageIndicator_tabIndicatorSelectedColor, defaultColor);
        unselectedColor = arrayList.getColor(R.styleable.AnimateTabPageIndicator_tabIndicatorUnSelectedColor, unSelectedColor);
        this.textSize = arrayList.getDimension(R.styleable.AnimateTabPageIndicator_textSize, textSize);
        this.paddingLeft = arrayList.getDimension(R.styleable.AnimateTabPageIndicator_paddingLeft, paddingLeft);
        this.paddingRight = arrayList.getDimension(R.styleable.AnimateTabPageIndicator_paddingRight, paddingRight);
        this.paddingTop = arrayList.getDimension(R.styleable.AnimateTabPageIndicator_paddingTop, paddingTop);
        this.paddingBottom = arrayList.getDimension(R.styleable.AnimateTabPageIndicator_paddingBottom, paddingBottom);
        this.selectedHeight = arrayList.getDimension(R.styleable.AnimateTabPageIndicator_selectedHeight, selectedHeight);
        this.unselectedHeight = arrayList.getDimension(R.styleable.AnimateTabPageIndicator_unSelectedHeight, unSelectedHeight);

        setHorizontalScrollBarEnabled(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.VERTICAL);

        tabLayout = new LinearLayout(context);
        // Zero height with weight 1 lets the tab row take all the height left over after the
        // fixed-height indicator below it.
        tabContainer.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));

        // Must come after the color fields are set, because IndicatorView copies selectedColor and
        // unselectedColor into its paints when it is constructed.
        indicatorView = new AnimateTabPageIndicator.IndicatorView(context);
        // The strip is selectedHeight tall, and the thinner unselected line is drawn inside that
        // same strip.
        tabContainer.addView(indicatorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.selectedHeight, 0));
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        arrayList.recycle();
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.reselectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width makes the scroll view fill its viewport, so weighted tabs stretch across
        // it.
        boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabLayout.getChildCount();
        // Example: exact width 1080 with 4 tabs gives tabWidth 270, and 2 tabs give 540; with one
        // tab or an unspecified width, tabWidth is -1.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                tabWidth = MeasureSpec.getSize(widthMeasureSpec) / childCount;
            } else {
                tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            tabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // When the width changes, the current item is reapplied so the selected tab is re-centered
        // for the new width.
        if (lockedExpanded && oldWidth != newWidth) {
            setCurrentItem(currentItem);
        }
    }

    /**
     * Scrolling is posted so it runs after layout has given the child its left edge and width; any
     * earlier pending scroll is cancelled, so only the latest request runs.
     */
    private void scrollToChild(int position) {
        final View child = tabLayout.getChildAt(position);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Centers the tab: left 540, tab width 270 and view width 1080 give 540 - (1080 -
                // 270) / 2 = 135.
                int scrollPos = child.getLeft() - (getWidth() - child.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll requested while detached is still pending here and is reposted once the view is
        // attached.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    private void addTab(int index, CharSequence text) {
        TabView tabView = new TabView(getContext());
        tabView.tabIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setText(text);
        // Zero width with weight 1 splits the row evenly when it is stretched; TabView.onMeasure
        // still forces tabWidth when that is positive.
        tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        this.positionOffset = positionOffset;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Redrawing on every scroll callback is what moves the bar along with the page drag.
        indicatorView.invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // When the pager is idle the selection did not come from a drag, so the bar snaps straight
        // to the new page with zero offset; during a drag the scroll callbacks already keep these
        // fields current.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollPosition = position;
            positionOffset = 0.0f;
        }
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    public void setViewPager(ViewPager aViewPager) {
        // Rebinding the same pager does nothing, so tabs are not rebuilt.
        if (viewPager == aViewPager) {
            return;
        }

        if (viewPager != null) {
            // The previous pager stops sending events here before the new one is checked and
            // registered.
            viewPager.setOnPageChangeListener(null);
        }

        final PagerAdapter pagerAdapter = aViewPager.getAdapter();
        if (pagerAdapter == null) {
            // Thrown before any state changes, so a failed call leaves the old binding intact.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = aViewPager;
        aViewPager.setOnPageChangeListener(this);

        // The margin depends on the page count, so it is worked out before the tabs are built.
        indicatorMargin = getIndicatorMargin();
        populateTabs();
    }

    public void populateTabs() {
        tabLayout.removeAllViews();
        // Requires setViewPager to have run, since the pager and its adapter are used without a
        // null check.
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        final int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = pagerAdapter.getPageTitle(i);
            if (title == null) {
                title = emptyTitle;
            }
            addTab(i, title);
        }
        // Keeps the selection in range after the adapter shrinks: currentItem 5 with 3 pages
        // becomes 2; with 0 pages it is left unchanged.
        if (currentItem >= count && count > 0) {
            currentItem = count - 1;
        }
        setCurrentItem(currentItem);
        requestLayout();
    }

    public void setCurrentItem(int item) {
        // Before a pager is bound this is a no-op, and the requested item is not even stored.
        if (viewPager == null) {
            return;
        }
        currentItem = item;
        viewPager.setCurrentItem(item);

        final int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabLayout.getChildAt(i);
            // Only the tab whose index matches is selected and scrolled to; an out-of-range item
            // leaves every tab unselected and nothing scrolls.
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToChild(item);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }


    private float getIndicatorMargin() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        int pageCount = viewPager.getAdapter().getCount();
        if (pageCount == 0) {
            return 0;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // One tenth of each page's share of the display width, using integer division: a 1080px
        // display with 4 pages gives 1080 / 4 / 10 = 27.
        return displayMetrics.widthPixels / pageCount / 10;
    }


    private class IndicatorView extends View {
        private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public IndicatorView(Context context) {
            super(context);
            this.selectedPaint.setColor(selectedColor);
            this.unselectedPaint.setColor(unselectedColor);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The unselected line spans the full width along the bottom of the strip: with heights
            // 6 and 2 it runs from y 4 to y 6.
            canvas.drawRect(0, Math.abs((int) selectedHeight - (int) unselectedHeight), getWidth(), (int) selectedHeight, this.unselectedPaint);

            // Example: tabWidth 270, page 1, offset 0.5 gives a bar from 405 to 675, which the
            // 27px margin narrows to 432 to 648.
            final float left = tabWidth * (scrollPosition + positionOffset);
            final float right = left + tabWidth;

            canvas.drawRect(left + indicatorMargin, 0, right - indicatorMargin, selectedHeight, this.selectedPaint);
        }
    }

    private class TabView extends TextView {
        private int tabIndex;

        public TabView(Context context) {
            super(context);
            // Resolves the shared text color resource into a ColorStateList, so text color follows
            // each tab's selected state.
            ColorStateList colorStateList = getResources().getColorStateList(textColorResId);
            setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            setTextColor(colorStateList);
            setGravity(Gravity.CENTER);
            setPadding((int) paddingLeft, (int) paddingTop, (int) paddingRight, (int) paddingBottom);
            setTabTextSize(textSize);
        }

        public int getTabIndex() {
            return tabIndex;
        }

        /**
         * Width is forced to tabWidth, when it is set, so each tab lines up with one underline
         * step. The height follows the parent spec.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (tabWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void setTabTextSize(float size) {
            // The size passed in is in pixels; it is converted to sp and then applied as sp, which
            // gives back the same pixel size.
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, DensityUtils.pxToSp(context, size));
        }
    }

    public void setTabTextSizePX(float size) {
        // The new size is stored so tabs built later use it, and it is applied to the existing
        // tabs at once.
        this.textSize = size;
        for (int i = 0; i < tabLayout.getChildCount(); ++i) {
            ((TabView) tabLayout.getChildAt(i)).setTabTextSize(size);
        }
    }


    public void setTabTextSizeSP(float sp) {
        // Converts sp to pixels, stores the value, then takes the pixel path that applies it to
        // every tab.
        textSize = DensityUtils.spToPx(context, sp);
        setTabTextSizePX(textSize);
    }

}
