/*
 * Builds a horizontal strip of tabs created by the subclass and a full-width popup window whose
 * content slides vertically with an ObjectAnimator. Tab clicks report the tab's index to an
 * OnItemClickListener, and clicks on the popup's own layout go to onTabClicked. The popup moves
 * through HIDDEN, IN, SHOWING and OUT: animatePopup sets IN or OUT, the animator's end listener
 * sets SHOWING or dismisses the window, and the dismiss listener sets HIDDEN and empties the
 * content. Each change is passed to the OnStatusChangedListener.
 */
package com.qualerel.widget.filter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.utils.display.ScreenUtils;

/**
 * A class implements popup display functionality.
 *
 */
@NBSInstrumented
public abstract class BaseSwitcher extends LinearLayout implements View.OnClickListener {
	//PopupWindow未显示
	public static final int STATUS_HIDDEN = 0;
	//PopupWindow正在显示过程中
	public static final int STATUS_IN = 1;
	//PopupWindow已经显示在屏幕中
	public static final int STATUS_SHOWING = 2;
	//PopupWindow正在隐藏过程中
	public static final int STATUS_OUT = 3;
	
	/**
	 * Kept so subclasses can create views with it.
	 */
	protected Context context;

    /**
     * popupWindow, popupHeight, state and currentView have package access, so other classes in
     * this package can read and change them directly.
     */
    PopupWindow popupWindow;

	//屏幕的宽度
	private int screenWidth;
	//PopupWindow窗体的高度
	int popupHeight;
	//PopupWindow的状态
	int state = STATUS_HIDDEN;
	private RelativeLayout contentLayout;
    //选项栏个数
	private int count;
	//选项栏TabView
	private View[] tabViews;
	//选项对应的Content Views
	private View[] contentViews;
	private OnItemClickListener itemClickListener;
    private OnStatusChangedListener statusChangedListener;

    View currentView;
    private ObjectAnimator animator;
	
	public BaseSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);		

		// The popup is built in the constructor, before inflation adds the tabs in
		// onFinishInflate.
		init(context);
	}

	/**
	 * 设置PopupWindow的状态变化监听器
	 * @param listener
	 */
	public void setOnStatusChangedListener(OnStatusChangedListener listener){
		statusChangedListener = listener;
	}
	/**
	 * 设置PopupWindow的点击事件监听器
	 * @param listener
	 */
	public void setOnItemClickListener(OnItemClickListener listener){
		itemClickListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// count is read once here, so later changes to getCount do not add or remove tabs.
		count = this.getCount();
		tabViews = new View[count];
		for(int i = 0; i < count; ++i) {
			View child = createTabView(i);
            // The tag holds the index, which onClick reads back to report the position.
            child.setTag(i);
            child.setOnClickListener(this);
			tabViews[i] = child;
			addView(child);
		}
	}
	/**
	 * 隐藏PopupWindow
	 */
	public void hide() {
		// Starts the hide animation only from IN or SHOWING, so a second call while already hiding
		// does nothing.
		if (popupWindow.isShowing() && state != STATUS_OUT && state != STATUS_HIDDEN) {
			animatePopup(false);
		}
	}
	
	/**
	 * 获取列表数量
	 * @return
	 */
	public abstract int getCount();
	/**
	 * 获取对应油列表位置的TabView
	 * @param index	条目参数
	 * @return	对应的TabView
	 */
	public abstract View createTabView(final int index);
	/**
	 * 获取对应条目位置的PopupWindow的内容
	 * @param index
	 * @return
	 */
	public abstract View createContentView(final int index);

	/**
	 * 初始化PopupWindow
	 * @param context	应用上下文，用于获取手机的相关参数
	 */
	private void init(Context context) {
		this.context = context;

		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// The popup fills the screen width and the screen height minus the status bar, and
		// popupHeight also serves as the off-screen y position for content.
		popupHeight = metrics.heightPixels - ScreenUtils.getStatusBarHeight(context);
		
		this.setOrientation(HORIZONTAL);

		this.contentLayout = new RelativeLayout(this.context);
		// Clicks on the popup's background layout are routed to onTabClicked, which does nothing
		// unless a subclass overrides it.
		this.contentLayout.setOnClickListener(clickListener);
		popupWindow = new PopupWindow(this.contentLayout, this.screenWidth, this.popupHeight);
		// Dismissing the window by any route, including an outside touch, resets the state through
		// dismissListener.
		popupWindow.setOnDismissListener(dismissListener);

		configurePopup(popupWindow);
	}

	/**
	 * 可重写此方法来进行对PopupWindow的定制化
	 * @param popupWindow	需要定制化的PopupWindow实例
	 */
	protected void configurePopup(PopupWindow popupWindow) {
		popupWindow.setOutsideTouchable(true);
		// The popup accepts outside touches but does not take focus, so the rest of the screen
		// keeps keyboard focus.
		popupWindow.setFocusable(false);
	}

	/**
	 * 获取PopupWindow窗口的状态
	 * @return STATUS_HIDDEN|STATUS_IN|STATUS_OUT|STATUS_SHOWING
	 */
	public int getState() {
		return state;
	}

    /**
     * This depends on count, so it must be called after onFinishInflate; before that, count is 0
     * and the array is empty.
     */
    public void createContentViews() {
        contentViews = new View[count];
        for(int i = 0; i < count; ++i) {
            View child = createContentView(i);
            contentViews[i] = child;
        }
    }
	
	final void notifyStatusChanged() {
		if (statusChangedListener != null) {
            statusChangedListener.onStatusChanged(state);
        }
	}
	
	final void clearContent() {	
        contentLayout.removeAllViews();
	}

	/**
	 * 显示或隐藏的动画
	 * @param show
	 */
	private void animatePopup(boolean show) {
		
		// Only the first child of the content layout is animated, and its layout height is used as
		// the distance to slide.
		currentView = contentLayout.getChildAt(0);
		state = (show ? STATUS_IN : STATUS_OUT);
		notifyStatusChanged();
		
		int height = currentView.getLayoutParams().height;

		if (show) {

			// An animator whose start and end are both popupHeight is ended at once, so
			// getAnimatedValue gives popupHeight as the starting point. Because the listener is
			// attached after end(), this set-up does not trigger it.
			animator = ObjectAnimator.ofFloat(currentView, "y", popupHeight, popupHeight); 
			animator.end();
			
			animator.addListener(animatorListener);
		} 

		// Starting from the animator's current value lets a hide that begins mid-show reverse from
		// wherever the content is. For example, with popupHeight 1800 and content height 600,
		// showing animates y from 1800 to 1200 and hiding returns it to 1800.
		float startValue =  (Float) animator.getAnimatedValue();
		float endValue = (show ? (popupHeight - height) : popupHeight);		
		animator.setFloatValues(startValue, endValue);
		// Showing takes 300 ms and hiding takes 200 ms.
		animator.setDuration(show ? 300 : 200);		
		animator.start();
	}
	
	private final PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		
		public void onDismiss() {
			
			state = STATUS_HIDDEN;
			notifyStatusChanged();
			
			// Removing the content views here means the next show has to add them again.
			clearContent();
		}
	};
	private final OnClickListener clickListener = new OnClickListener() {
		
		public void onClick(View v) {
            // These instrumentation calls bracket the click handling, matching the ones in
            // onClick.
            NBSActionInstrumentation.onClickEventEnter(v, this);
			onTabClicked(v);
            NBSActionInstrumentation.onClickEventExit();
		}
	};
	
	protected void onTabClicked(View v) {
		
	}

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (itemClickListener != null) {
            // The tag set in onFinishInflate is turned back into the tab's zero-based position.
            itemClickListener.onItemClick(v, Integer.parseInt(v.getTag().toString()));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private final AnimatorAdapter animatorListener = new AnimatorAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            if (animator instanceof ObjectAnimator) {
                float y = (Float) ((ObjectAnimator) animator).getAnimatedValue();

                // The final y decides what happens next. Reaching popupHeight means fully hidden,
                // so the window is dismissed, and the dismiss listener then sets HIDDEN. Reaching
                // popupHeight minus the content height means fully shown. Any other final value
                // leaves the state unchanged.
                if (y == popupHeight) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                } else if (y == popupHeight - currentView.getLayoutParams().height) {
                    state = STATUS_SHOWING;
                    notifyStatusChanged();
                }
            }
        }
    };

	/**
	 * PopupWindow状态发生变化监听器
	 *
	 */
	public interface OnStatusChangedListener{
		/**
		 * 
		 * @param status	PopupWindow状态
		 */
		void onStatusChanged(final int status);
	}
	/**
	 * PopupWindow对应条目的点击事件监听器
	 *
	 */
	public interface OnItemClickListener {
		/**
		 * 条件点击
		 * @param v
		 * @param position	条目的位置，从0开始
		 */
		void onItemClick(final View v, final int position);
	}
	/**
	 * Every callback does nothing, so animatorListener only needs to override onAnimationEnd.
	 */
	private class AnimatorAdapter implements Animator.AnimatorListener {
		@Override
		public void onAnimationStart(Animator animation) {
		}
		@Override
		public void onAnimationRepeat(Animator animation) {
		}
		@Override
		public void onAnimationEnd(Animator animation) {
		}
		@Override
		public void onAnimationCancel(Animator animation) {
		}
	}
}
