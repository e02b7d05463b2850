/*
 * Base for page indicators tied to a ViewPager. It registers itself as the pager's page listener
 * and maps each reported position onto count slots with a modulo. It then redraws and passes each
 * callback on to whichever listener fields are set. Touches on the indicator drag the pager
 * through fake drags, and a tap in an outer third beside an existing page is consumed. Subclasses
 * draw and measure. The current slot is kept across saved state.
 */
package com.norvovo.jfapplib.widges.loopviewpager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class LoopIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Set only by setViewPager. While it is null, touches are refused and measureWidth uses the
     * given size.
     */
    protected ViewPager viewPager;

    /**
     * Pointer whose x drives the drag; it is replaced when that finger lifts.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager.OnPageChangeListener secondaryListener;

    private int scrollState;
    /**
     * Advanced only once a drag has begun, so the slop is measured from the touch-down point.
     */
    private float lastTouchX = -1;
    private float positionOffset;
    private boolean isDragging;
    private int touchSlop;

    /**
     * Number of slots, from setData. Below 1, nothing is drawn and index updates are ignored.
     */
    protected int count = 0;
    protected int currentIndex = 0;

    public LoopIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // A move must exceed this density-scaled paging slop before dragging starts.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (super.onTouchEvent(ev)) {
			return true;
		}

		// With no pager or only one page there is nothing to drag, so the touch is refused.
		if ((viewPager == null) || (count <= 1)) {
			return false;
		}

        final int action = ev.getAction();

        // Masking strips the pointer-index bits so multi-touch actions match the cases below.
        switch (action & MotionEventCompat.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                lastTouchX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:{
                final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final float x = MotionEventCompat.getX(ev, activePointerIndex);
                // Until dragging begins, deltaX is measured from the down point.
                final float deltaX = x - lastTouchX;

                if (!isDragging){
                    if (Math.abs(deltaX) > touchSlop){
                        isDragging = true;
                    }
                }

                if (isDragging){
                    lastTouchX = x;

                    // The first dragging move starts a fake drag and later moves reuse it. If
                    // beginFakeDrag fails, the move is dropped.
                    if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()){
                        // Movement passes through one to one, so the pager scrolls by the same
                        // pixels as the finger.
                        viewPager.fakeDragBy(deltaX);
                    }
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Tap borders sit at the middle plus or minus a sixth of the width; a width of 300
                // puts them at 100 and 200.
                if (!isDragging){
                    final int count = this.count;
                    final int width = getWidth();
                    final float halfWidth1 = width / 2f;
                    final float sixthWidth = width / 6f;

                    // A tap left of the left border with a page before, or right of the right
                    // border with a page after, is consumed at once, before the drag state below
                    // is reset.
                    if ((currentIndex > 0) && (ev.getX() < halfWidth1 - sixthWidth)){
                        return true;
                    } else if ((currentIndex < count - 1) && (ev.getX() > halfWidth1 + sixthWidth)){
                        return true;
                    }
                }

                // Clears the drag state and ends any fake drag so the pager settles on a page.
                isDragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;

                if (viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }

                break;

            case MotionEventCompat.ACTION_POINTER_DOWN:{
                final int index = MotionEventCompat.getActionIndex(ev);
                final float x = MotionEventCompat.getX(ev, index);
                // A new finger takes over, and deltas restart from where it landed.
                lastTouchX = x;
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }

            case MotionEventCompat.ACTION_POINTER_UP:{
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

                if (pointerId == activePointerId) {
                    // When the active finger lifts, the other of the first two pointers becomes
                    // active.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                }

                // Reading x from the now-active pointer keeps the next delta from jumping.
                lastTouchX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
                break;
            }
        }

        return true;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizing is left to the two abstract measure methods.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll callbacks also move the indicator, so the slot follows the reported position
        // while scrolling.
        this.setCurrentIndiex(position);
        this.positionOffset = positionOffset;

        if(this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        if(this.secondaryListener != null) {
            this.secondaryListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    public void onPageSelected(int position) {
        // The instrumentation enter and exit calls bracket the whole dispatch and stay paired.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        this.setCurrentIndiex(position);

        if(this.pageChangeListener != null) {
            this.pageChangeListener.onPageSelected(position);
        }

        if(this.secondaryListener != null) {
            this.secondaryListener.onPageSelected(position);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;

        if(this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollStateChanged(state);
        }

        if(this.secondaryListener != null) {
            this.secondaryListener.onPageScrollStateChanged(state);
        }

    }

    public void setData(int count) {
        // No redraw happens here; the next setCurrentIndiex call redraws.
        this.count = count;
    }

    public void setCurrentIndiex(int currentIndiex) {
        if(this.count < 1) {
            return;
        }

        // Large positions from a looping adapter wrap onto the slots; count 3 and position 7 give
        // slot 1.
        this.currentIndex = currentIndiex % this.count;
        this.invalidate();
    }

    public void setSecondaryListener(ViewPager.OnPageChangeListener listener) {
        this.secondaryListener = listener;
    }

    public void setViewPager(ViewPager view) {
        // Attaching the same pager again does nothing.
        if(this.viewPager == view) {
            return;
        }

        if(this.viewPager != null) {
            // The old pager is detached before the adapter check, so it stays detached even if the
            // new pager is rejected.
            this.viewPager.setOnPageChangeListener((ViewPager.OnPageChangeListener)null);
        }

        if(view.getAdapter() == null) {
            // A pager is accepted only if it already has an adapter.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        } else {
            this.viewPager = view;
            this.viewPager.setOnPageChangeListener(this);
            // Syncs the slot with the pager's current item immediately.
            this.setCurrentIndiex(this.viewPager.getCurrentItem());
            this.invalidate();
        }
    }

    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SaveState ss = new SaveState(superState);
        // Only the current slot is saved.
        ss.currentPage = this.currentIndex;
        return ss;
    }

    protected void onRestoreInstanceState(Parcelable state) {
        // The state is expected to be the SaveState built in onSaveInstanceState.
        LoopIndicator.SaveState ss = (LoopIndicator.SaveState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.currentIndex = ss.currentPage;
        this.requestLayout();
    }

    protected abstract int measureWidth(int measureSpec);

    protected abstract int measureHeight(int measureSpec);

    /**
     * Carries the current slot on top of the View's own saved state.
     */
    static class SaveState extends BaseSavedState {
        int currentPage;
        /**
         * The framework uses CREATOR to rebuild the state from a parcel.
         */
        public static final Creator<SaveState> CREATOR = new Creator() {
            public LoopIndicator.SaveState createFromParcel(Parcel in) {
                return new LoopIndicator.SaveState(in);
            }

            public LoopIndicator.SaveState[] newArray(int size) {
                return new LoopIndicator.SaveState[size];
            }
        };

        public SaveState(Parcelable superState) {
            super(superState);
        }

        public SaveState(Parcel in) {
            super(in);
            // Reads must follow writeToParcel's order: the superclass state first, then the slot.
            this.currentPage = in.readInt();
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.currentPage);
        }
    }
}
