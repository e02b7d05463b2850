/*
 * Lets an image button be dragged around inside its parent, held within the parent's bounds, and
 * on release slides it to the left or right edge. A tap is acted on only while the button sits at
 * one of the edge positions, and it goes to an optional listener. After a tap, a delayed message
 * with code 100301 is sent to a handler that calls autoHideCheck two seconds later.
 */
package com.ly.fn.ins.android.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.norvovo.jfapplib.misc.handler.MessageHandler;

@NBSInstrumented
public class DragFloatActionButton extends AppCompatImageButton implements View.OnClickListener {

    private int parentWidth;
    private int parentHeight;
    private int lastTouchX;
    private int lastTouchY;

    private boolean isDragging;
    private boolean isAttachedToEdge;

    private OnFloatClickListener floatClickListener;

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //设置监听
    private void initListeners() {
        this.setOnClickListener(this);
    }

    public void setDragFloatClick(OnFloatClickListener listener) {
        this.floatClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Calling super first lets the normal press and click handling still run, so onClick fires
        // after a short tap.
        super.onTouchEvent(event);
        int eventX = (int) event.getRawX();
        int eventY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);

                isDragging = false;
                // Parent containers are asked not to intercept the gesture, so they cannot take
                // the drag over as their own scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                //remember the initial touch coordinate
                lastTouchX = eventX;
                lastTouchY = eventY;

                if (getParent() != null) {
                    //remember the parent container's size
                    ViewGroup parent = (ViewGroup) getParent();
                    // The parent size is taken at each touch down and used as the drag bounds for
                    // the rest of the gesture.
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (parentHeight <= 0.2 || parentWidth == 0.2) {
                    isDragging = false;
                } else {
                    isDragging = true;
                }
                int deltaX = eventX - lastTouchX;
                int deltaY = eventY - lastTouchY;
                // Only the distance's zero test is used. Any nonzero movement moves the button and
                // advances the last touch point.
                int distance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

                if (distance == 0) {
                    isDragging = false;
                } else {
                    float x = deltaX + getX();
                    float y = deltaY + getY();

                    // x is kept within 0 to parentWidth - width. y is kept within 0 to
                    // parentHeight - height.
                    if (x < 0) {
                        x = 0;
                    } else if (x > (parentWidth - getWidth())) {
                        x = parentWidth - getWidth();
                    } else {
                        x = getX() + deltaX;
                    }
                    if (y < 0) {
                        y = 0;
                    } else if (y > (parentHeight - getHeight())) {
                        y = parentHeight - getHeight();
                    } else {
                        y = getY() + deltaY;
                    }
                    setX(x);
                    setY(y);

                    // The reference point moves only after a real move, so the next delta is
                    // measured from the last applied position.
                    lastTouchX = eventX;
                    lastTouchY = eventY;
                }
                break;
            case MotionEvent.ACTION_UP: {
                if (!isAtEdge()) {
                    setPressed(false);

                    // The raw screen X of the finger decides the side. For example, with parent
                    // 1080, button 150, getX 400 and eventX 700 (at least 540), xBy(1080-150-400)
                    // moves the button 530 to end at 930.
                    if (eventX >= parentWidth / 2) {
                        animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                                .xBy(parentWidth - getWidth() - getX()).start();
                    } else {
                        ObjectAnimator xAnimator = ObjectAnimator
                                .ofFloat(this, "x", getX(), 0);
                        xAnimator.setInterpolator(new DecelerateInterpolator());
                        xAnimator.setDuration(500);
                        xAnimator.start();
                    }
                }
                break;
            }
        }
        //the event is only consumed while the button is not being dragged
        return !isDragging;
    }

    /**
     * True only when not dragging and x exactly equals one of four positions: half hidden on the
     * left (-w/2), flush left (0), flush right (parentWidth - w), or parentWidth - w/2. The w/2
     * values use integer division.
     */
    private boolean isAtEdge() {
        return !isDragging && (getX() == -getWidth() / 2 || getX() == 0
                || getX() == (parentWidth - getWidth() / 2)
                || getX() == (parentWidth - getWidth()));
    }

    private void autoHideCheck() {
        if (isAtEdge() || !isAttachedToEdge) {
            float x = getX();
        }
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Taps away from those four positions are ignored. A tap in the middle of the parent does
        // nothing.
        if (isAtEdge()) {
            isDragging = false;
            float centerX = getX();
            if (isAttachedToEdge) {
                // When at least half hidden on the left, the button slides back to x = 0 over 300
                // ms. The right branch slides it to parentWidth - w.
                if (centerX <= -getWidth() / 2) {
                    ObjectAnimator xAnimator =
                            ObjectAnimator.ofFloat(DragFloatActionButton.this, "x", getX(), 0);
                    xAnimator.setInterpolator(new DecelerateInterpolator());
                    xAnimator.setDuration(300);
                    xAnimator.start();
                    isAttachedToEdge = false;
                    if (dismissCallback != null) {
                        dismissCallback.sendEmptyMessageDelayed(100301, 2000);
                    }
                } else if (centerX >= parentWidth - getWidth() / 2) {
                    animate().setInterpolator(new DecelerateInterpolator()).setDuration(300)
                            .xBy(parentWidth - getWidth() - getX()).start();
                    isAttachedToEdge = false;
                    if (dismissCallback != null) {
                        dismissCallback.sendEmptyMessageDelayed(100301, 2000);
                    }
                }
            } else {
                // The listener is called only when the button is not marked as attached to an
                // edge.
                if (this.floatClickListener != null) {
                    this.floatClickListener.onFloatClick(this);
                }

                if (dismissCallback != null) {
                    dismissCallback.sendEmptyMessageDelayed(100301, 2000);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private MessageHandler dismissCallback = new MessageHandler() {
        @Override
        public void handleMessage(Message message) {
            // Only the matching message code triggers autoHideCheck. Any other message is ignored.
            if (message.what == 100301) {
                autoHideCheck();
            }
        }
    };

    public interface OnFloatClickListener {
        void onFloatClick(DragFloatActionButton ifActionButton);
    }
}
