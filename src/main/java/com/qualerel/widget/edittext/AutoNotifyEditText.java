/*
 * Adds a tappable icon in the right compound-drawable slot of an EditText and works out by hand
 * whether a touch landed on it. onTouchEvent records on ACTION_DOWN whether the touch hit the
 * icon's enlarged bounds, and performClick then runs the subclass's clearText action and the
 * optional listener. Subclasses decide when the icon counts as active through shouldShowIcon and
 * what a tap does through clearText. The selection captured before each touch is exposed to
 * subclasses so they can restore the cursor after changing the text.
 */
package com.qualerel.widget.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.qualerel.utils.LogUtils;

/**
 *         自动通知的文本输入框
 */
public abstract class AutoNotifyEditText extends EditText {

    /**
     * 点击图标时的回调函数
     */
    private OnClickListener iconClickListener;
    /**
     * 图标显示、响应区域
     */
    private Rect iconBounds;
    /**
     * 图标
     */
    private Drawable icon;
    /**
     * 用户是否点击了图标
     */
    private boolean clickInIcon;
    /**
     * 图标响应区的邻边宽度
     */
    private int expandAreaPadding = 20;
    /**
     * debug模式下绘制的画笔
     */
    private Paint paint;
    /**
     * 触摸前的选区起始位置
     */
    private int preSelectionStart;
    /**
     * 触摸前的选区结束位置
     */
    private int preSelectionEnd;


    /**
     * 标志变量，是否打开指定的debug模式
     * 标志变量，为true会在每次点击图标时输出log
     */
    private boolean debugDraw = false;

    /**
     * Runs the icon action when the last ACTION_DOWN hit the icon area: clearText, then the
     * listener, then afterIconClick, then the normal click. clickInIcon stays set until the next
     * ACTION_DOWN, setClickInIcon or loss of focus.
     */
    public boolean performClick() {
        if (clickInIcon) {
            clearText();
            if (iconClickListener != null) {
                iconClickListener.onClick(this);
            }
            afterIconClick();
        }
        return super.performClick();
    }

    public void setClickInIcon(boolean clickInIcon) {
        this.clickInIcon = clickInIcon;
    }

    /**
     * Holds the last icon hit for the debug drawing in onDraw, which clears it after one frame. x
     * is in view coordinates, while y includes the vertical scroll.
     */
    private Point clickPiont;

    public boolean onTouchEvent(MotionEvent event) {
        // The selection is saved before super.onTouchEvent can move the cursor, so subclasses can
        // see where it was before the tap.
        preSelectionEnd = getSelectionEnd();
        preSelectionStart = getSelectionStart();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Adding the scroll offsets puts the touch in the same scrolled coordinates as
            // iconBounds. A touch is ignored whenever shouldShowIcon is false, even if the icon is
            // drawn.
            clickInIcon = shouldShowIcon() && isPointInIcon((int) event.getX() + getScrollX(), (int) event.getY() + getScrollY());
            if (clickInIcon) {
                clickPiont = new Point();
                clickPiont.x = (int) event.getX();
                clickPiont.y = (int) event.getY() + getScrollY();
            }
        }

        return super.onTouchEvent(event);
    }


    public void afterIconClick() {
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // When a tap on the icon is what gave the field focus, the click is carried out here;
        // losing focus cancels any pending icon hit.
        if (focused && clickInIcon) {
            performClick();
        } else if (!focused) {
            clickInIcon = false;
        }
    }

    /**
     * 是否应该显示图标
     *
     * @return
     */
    protected abstract boolean shouldShowIcon();

    /**
     * 点击图标发生的事件，一般为清空文本或是改变输入属性
     */
    protected abstract void clearText();

    /**
     * 判断指定点有无响应，过滤低效率的点击区域
     *
     * @param x x坐标
     * @param y y坐标
     * @return
     */
    private boolean isPointInIcon(int x, int y) {
        // No icon has been set, so no touch can count as an icon hit.
        if (null == icon) return false;
        updateIconBounds();
        if (debugDraw) {
            LogUtils.error("test", "click in (" + x + "," + y + "), rect is [" + iconBounds.left + "," + iconBounds.right + "] & [" + iconBounds.top + "," + iconBounds.bottom + "]");
        }
        return iconBounds.contains(x, y);
    }

    /**
     * 更新图标响应区域
     */
    private void updateIconBounds() {
        if (null == iconBounds) {
            iconBounds = new Rect();
        }
        // This is the height of the content area between the top and bottom compound paddings,
        // used to centre the icon vertically.
        final int height = getBottom() - getTop() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        Rect rect = new Rect();
        icon.copyBounds(rect);
        // icon的点击区域以及实际显示区域都需要更新,两者有
        // 部分是重合的,icon本身显示的区域往往是需要点击区域的
        // 子区域

        final int distanceFromRight = getScrollX() + getRight() - getLeft() - getPaddingRight() - rect.width();
        // Centres the icon vertically. With compound top padding 10, content height 100 and icon
        // height 40, the result is 10 + (100 - 40) / 2 = 40.
        final int distanceFromTop = getScrollY() + getCompoundPaddingTop() + (height - rect.height()) / 2;

        // The hit area extends expandAreaPadding on every side. With the default 20 and the
        // numbers above, it spans x 330..410 and y 20..100.
        iconBounds.left = distanceFromRight - expandAreaPadding;
        // Intrinsic sizes are used here, while the offsets use copyBounds. The two agree because
        // setIcon sets the bounds to the intrinsic size.
        iconBounds.right = distanceFromRight + icon.getIntrinsicWidth() + expandAreaPadding;
        iconBounds.top = distanceFromTop - expandAreaPadding;
        iconBounds.bottom = distanceFromTop + icon.getIntrinsicHeight() + expandAreaPadding;
    }

    protected void onDraw(Canvas canvas) {
        if (debugDraw) {
            if (paint == null) {
                paint = new Paint();
                paint.setColor(Color.GREEN);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.STROKE);
            }
            if (clickPiont != null) {
                canvas.drawPoint(clickPiont.x, clickPiont.y, paint);
                clickPiont = null;
            }
            // The bounds are recomputed every frame, so the outline follows scrolling and layout
            // changes.
            updateIconBounds();
            canvas.drawRect(iconBounds, paint);
        }
        super.onDraw(canvas);
    }

    public AutoNotifyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoNotifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setIcon(int drawableId) {
        setIcon(getResources().getDrawable(drawableId));
    }

    public void setIcon(Drawable drawable) {
        this.icon = drawable;
        // The bounds are set to the intrinsic size so copyBounds in updateIconBounds reports the
        // real icon size.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    }

    public Drawable getIcon() {
        return this.icon;
    }

    /**
     * 显示图标
     */
    public void showIcon() {
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right slot; the
        // other three drawables are passed back unchanged.
        Drawable[] drawables = getCompoundDrawables();
        drawables[2] = icon;
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * 隐藏图标
     */
    public void hideIcon() {
        Drawable[] drawables = getCompoundDrawables();
        drawables[2] = null;
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * 为图标设置点击响应
     *
     * @param clickListener
     */
    public void setIconClickListener(OnClickListener clickListener) {
        iconClickListener = clickListener;
    }


    protected int getPreSelectionEnd() {
        return preSelectionEnd;
    }

    protected int getPreSelectionStart() {
        return preSelectionStart;
    }

    /**
     * The value is in pixels, like the view coordinates it is added to, and it takes effect the
     * next time the bounds are computed.
     */
    public void setExpandAreaPadding(int expandAreaPadding) {
        this.expandAreaPadding = expandAreaPadding;
    }
}
