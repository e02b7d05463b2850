/*
 * Draws a vertical column of letters, each in a row one twenty-sixth of the view's height, and
 * turns touches on that column into letter selections. dispatchTouchEvent maps the touch y to a
 * row index. When that index changes and names a letter, it reports the letter to the listener.
 * Only when a listener is set, it also shows a centered popup with that letter. Lifting or
 * cancelling the touch resets the index and dismisses the popup 200 ms later through the shared
 * handler. Nothing is drawn or handled until setLetters supplies an array.
 */
package com.qualerel.pay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualerel.pay.R;
import com.qualerel.utils.display.DensityUtils;

/**
 * 功能：字母索引刀锋布局
 */
public class BladeView extends View {

    private PopupWindow popupWindow;
    private TextView tipView;

    /**
     * -1 means no row is selected. A new index is compared against this, so moving within the same
     * row fires nothing; resetting it on up or cancel lets the next down on that same row fire
     * again.
     */
    int currentIndex = -1;

    /**
     * One Paint is reused for every letter and reset after each one, so color, size and
     * anti-aliasing are set again at the top of each loop pass.
     */
    Paint paint = new Paint();

    boolean touching = false;

    String[] letters;

    private LetterChangeListener letterListener;

    /**
     * Carries the delayed dismissal; showPopup removes any pending dismissal so a new selection
     * within 200 ms keeps the popup open.
     */
    private Handler handler = new Handler();

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BladeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (letters == null) {
            return;
        }

        int height = getHeight();
        int width = getWidth();
        // Integer division, so with height 520 each row is 20 px; letter i gets its baseline at 20
        // * (i + 1), so the first letter sits at 20 and the third at 60, horizontally centered by
        // subtracting half its measured width.
        int single_height = height / 26;

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(getResources().getColor(R.color.main_green));
            paint.setTextSize(getResources().getDimension(R.dimen.text_size_xsmall));
            paint.setAntiAlias(true);
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = single_height * i + single_height;
            canvas.drawText(letters[i], xPos, yPos, paint);

            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters == null) {
            return false;
        }

        int action = event.getAction();
        float y = event.getY();
        int oldIndex = currentIndex;
        // Same 26-row grid as onDraw: y = 130 on a 520 px view gives 130 / 520 * 26 = 6.5,
        // truncated to 6. The range checks below drop rows past the last letter; with 20 letters,
        // rows 20 to 25 select nothing.
        int index = (int) (y / getHeight() * 26);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (oldIndex != index) {
                    if (index >= 0 && index < letters.length) {
                        notifyLetterSelected(index);
                        currentIndex = index;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldIndex != index) {
                    if (index >= 0 && index < letters.length) {
                        notifyLetterSelected(index);
                        currentIndex = index;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                currentIndex = -1;
                dismissDelayed();
                invalidate();
                break;
        }

        // Consumes the whole gesture once letters exist so MOVE and UP keep arriving; super is
        // never called, so the view's own onTouchEvent and touch listeners are not invoked for
        // these events.
        return true;
    }

    private void showPopup(int index) {
        handler.removeCallbacks(dismissTask);
        // The popup and its TextView are built once, as an 80 dp square, and reused for later
        // letters.
        if (popupWindow == null) {
            tipView = new TextView(getContext());
            tipView.setBackgroundResource(R.drawable.paylib_corners_city_tag_bg);
            tipView.setTextColor(Color.WHITE);
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_title));
            tipView.setGravity(Gravity.CENTER);
            int size = DensityUtils.dp2px(getContext(), 80);
            popupWindow = new PopupWindow(tipView, size, size);
        }

        String text = letters[index];
        tipView.setText(text);
        // An already visible popup is only refreshed with the new text; otherwise it is shown
        // centered over the root view.
        if (popupWindow.isShowing()) {
            popupWindow.update();
        } else {
            popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    private void dismissDelayed() {
        handler.postDelayed(dismissTask, 200);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * The null check covers an up event that arrives before any popup was ever created.
     */
    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    };

    public void setOnItemClickListener(LetterChangeListener l) {
        this.letterListener = l;
    }

    /**
     * Both the callback and the popup depend on a listener being set; without one a touch changes
     * only currentIndex.
     */
    private void notifyLetterSelected(int index) {
        if (letterListener != null) {
            letterListener.onLetterSelected(letters[index]);
            showPopup(index);
        }
    }

    /**
     * Replaces the array and redraws; passing null turns off both drawing and touch handling.
     */
    public void setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public interface LetterChangeListener {
        public void onLetterSelected(String letter);
    }
}
