/*
 * Abstract countdown display that splits a duration into day, hour, minute and second units, each
 * shown in a child view that a subclass supplies. setUnitValue and setTimeInMills store values in
 * timeValues and create each unit's view lazily through createUnitView, add it to this layout,
 * then push zero-padded text through bindUnitText. refresh recomputes all four units from a
 * millisecond total, rebinds only the units that already have a view and whose value changed, and
 * reports each change to the listener. Visibility chosen before a view exists is kept in
 * unitVisibility and applied when that view is created.
 */
package com.qualerel.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import java.text.DecimalFormat;

/**
 * 描述: 倒计时控件
 */
public abstract class CountDownView extends LinearLayout {

    /**
     * Unit keys 0 to 3, used as keys in all three sparse arrays and in listener callbacks.
     */
    private final int UNIT_DAY = 0;
    private final int UNIT_HOUR = 1;
    private final int UNIT_MINUTE = 2;
    private final int UNIT_SECOND = 3;

    private int unitColor;

    /**
     * Last value for each unit; a unit never set reads as 0 from SparseIntArray.
     */
    private SparseIntArray timeValues;
    private SparseArray<View> unitViews;
    /**
     * Visibility requested for each unit, kept so that a view created later starts in that state.
     */
    private SparseIntArray unitVisibility;

    private Context context;

    /**
     * When true, formatUnit pads values to at least two digits.
     */
    private boolean zeroPadded = true;//是否补零

    private OnTimeUnitChangeListener listener;

    private CountDownTimer timer;
    private boolean started = false;

    public interface OnTimeUnitChangeListener {

        /**
         * 计时单位发生变化时的回调
         *
         * @param unit  计时单位,0为天,1为时,2为分,3为秒
         * @param value 计时单位的数值
         */
        void onUnitChanged(int unit, int value);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        timeValues = new SparseIntArray();
        unitViews = new SparseArray<>();
        unitVisibility = new SparseIntArray();
    }


    /**
     * 设置指定计时单位的数值
     *
     * @param unit  计时单位,0为天,1为时,2为分,3为秒
     * @param value 计时单位的数值
     */
    public void setUnitValue(int unit, int value) {
        // Keys outside 0 to 3 are rejected silently here, so nothing is stored or drawn.
        int resultUnit = validateUnitIndex(unit);
        if (resultUnit == -1) {
            return;
        }

        timeValues.put(unit, value);

        // A unit's view is created and added on its first value and reused after that. A null view
        // throws.
        View unitView = unitViews.get(unit);
        if (unitView == null) {
            unitView = createUnitView(context, unit);
            if (unitView == null) {
                throw new IllegalArgumentException("the time view must not be null!");
            } else {
                // Defaults to VISIBLE unless setUnitVisibility ran earlier for this unit.
                unitView.setVisibility(unitVisibility.get(unit, View.VISIBLE));
                unitViews.put(unit, unitView);
                // Children are appended in the order units are first set, so the call order fixes
                // the layout order; setTimeInMills adds day, hour, minute, then second.
                addView(unitView);
            }
        }
        // Runs for both new and existing views; the listener is not notified on this path.
        bindUnitText(unitView, unit, formatUnit(value));

    }

    /**
     * 根据时间数值自动分解计时单位
     *
     * @param timeInMills 指定时间,单位毫秒
     */
    public void setTimeInMills(long timeInMills) {
        // Peels off whole days, hours, minutes and seconds in that order and drops leftover
        // milliseconds. Example: 90061500 ms gives 1 day (86400000), then 3661500 leaves 1 hour,
        // 61500 leaves 1 minute, and 1500 gives 1 second, discarding 500.
        long remaining = timeInMills;

        // days
        long dayInMills = 24 * 60 * 60 * 1000L;
        long days = remaining / dayInMills;
        remaining -= days * dayInMills;
        // The day count is cast to int, and each unit view is created here on the first call.
        setUnitValue(UNIT_DAY, (int) days);

        // hours
        long hourInMills = 60 * 60 * 1000L;
        long hours = remaining / hourInMills;
        remaining -= hours * hourInMills;
        setUnitValue(UNIT_HOUR, (int) hours);

        // minutes
        long minuteInMills = 60 * 1000L;
        long minutes = remaining / minuteInMills;
        remaining -= minutes * minuteInMills;
        setUnitValue(UNIT_MINUTE, (int) minutes);

        // seconds
        long secondsInMills = 1000;
        long seconds = remaining / secondsInMills;
        setUnitValue(UNIT_SECOND, (int) seconds);
    }

    /**
     * 设置计时单位的可见状态
     *
     * @param unit       计时单位,0 为天,1为时,2为分,3为秒
     * @param visibility 计时单位的可见状态,常量{@link View#VISIBLE}/{@link View#GONE}/{@link View#INVISIBLE}
     */
    public void setUnitVisibility(int unit, int visibility) {
        // Stored for any key, with no range check, and applied at once if the view already exists.
        unitVisibility.put(unit, visibility);
        View unitView = unitViews.get(unit);
        if (unitView != null) {
            unitView.setVisibility(visibility);
        }
    }


    /**
     * 设置所有计时单位的可见状态
     */
    public void setTimeUnitVisibility(int visibility) {
        setUnitVisibility(UNIT_DAY, visibility);
        setUnitVisibility(UNIT_HOUR, visibility);
        setUnitVisibility(UNIT_MINUTE, visibility);
        setUnitVisibility(UNIT_SECOND, visibility);
    }

    /**
     * 设置倒计时数字颜色
     *
     * @param color 颜色值
     */
    public void setUnitColor(int color) {
        this.unitColor = color;
    }

    /**
     * 倒计时单位改变的监听
     */
    public void setOnTimeUnitChangeListener(OnTimeUnitChangeListener listener) {
        this.listener = listener;
    }


    /**
     * @return 获取所有计时单位的数值
     */
    public SparseIntArray getTime() {
        // Returns the live map itself, so callers see later updates, and any change they make
        // alters the stored values.
        return timeValues;
    }

    /**
     * 获取倒计时的总毫秒数
     */
    public long getTimeInMills() {
        return computeTotalMillis();
    }

    /**
     * 销毁倒计时
     */
    public void cancelTimer() {
        // Does nothing when no timer exists; it is also called on detach.
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * 发送单位改变的回调
     *
     * @param unit  计时单位
     * @param value 变化之后的值
     */
    private void notifyUnitChanged(int unit, int value) {
        if (listener != null) {
            listener.onUnitChanged(unit, value);
        }
    }

    // 计算倒计时总毫秒数
    private long computeTotalMillis() {
        // The long literal in each term keeps the products in long arithmetic, so a large day
        // count does not overflow int. Units never set count as 0. Example: 1 day and 2 hours give
        // 86400000 + 7200000 = 93600000.
        return timeValues.get(UNIT_DAY) * 24L * 60 * 60 * 1000
                + timeValues.get(UNIT_HOUR) * 60L * 60 * 1000
                + timeValues.get(UNIT_MINUTE) * 60L * 1000
                + timeValues.get(UNIT_SECOND) * 1000L;
    }

    /**
     * Must not return null. It is called once per unit, on that unit's first setUnitValue, and the
     * view is then added to this layout.
     */
    abstract protected View createUnitView(Context context, int unit);

    abstract protected void bindUnitText(View unitView, int unit, String unitText);

    /**
     * 按数值位数补零后格式化显示
     */
    private String formatUnit(int value) {
        // Example: with padding, 7 becomes "07", while 123 gets the pattern "000" and stays "123",
        // so the pattern grows to the value's digit count and never truncates it.
        String sValue = String.valueOf(value);
        if (!zeroPadded) {
            return sValue;
        }
        String pattern = "00";
        if (sValue.length() > 2) {
            for (int i = 2; i < sValue.length(); i++) {
                pattern += "0";
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern(pattern);
        return decimalFormat.format(value);
    }

    // 更新倒计时
    private void refresh(long timeInMills) {
        // Uses the same breakdown as setTimeInMills, but a unit is rebound, stored and reported
        // only when it has a view and its value differs from the stored one, so an unchanged
        // minute fires no callback while the seconds tick. Units without a view are skipped and
        // keep their old value.
        long remaining = timeInMills;

        // days
        View dayUnit = unitViews.get(UNIT_DAY);
        long dayInMills = 24 * 60 * 60 * 1000L;
        long days;
        days = remaining / dayInMills;
        remaining -= days * dayInMills;
        if (dayUnit != null && timeValues.get(UNIT_DAY) != days) {
            bindUnitText(dayUnit, UNIT_DAY, formatUnit((int) days));
            timeValues.put(UNIT_DAY, (int) days);
            // The listener fires after the text and the stored value are updated, so getTime
            // inside the callback already sees the new value.
            notifyUnitChanged(UNIT_DAY, (int) days);
        }

        // hours
        View hourUnit = unitViews.get(UNIT_HOUR);
        long hourInMills = 60 * 60 * 1000L;
        long hours = remaining / hourInMills;
        remaining -= hours * hourInMills;
        if (hourUnit != null && timeValues.get(UNIT_HOUR) != hours) {
            bindUnitText(hourUnit, UNIT_HOUR, formatUnit((int) hours));
            timeValues.put(UNIT_HOUR, (int) hours);
            notifyUnitChanged(UNIT_HOUR, (int) hours);
        }

        // minutes
        View minuteUnit = unitViews.get(UNIT_MINUTE);
        long minuteInMills = 60 * 1000L;
        long minutes = remaining / minuteInMills;
        remaining -= minutes * minuteInMills;
        if (minuteUnit != null && timeValues.get(UNIT_MINUTE) != minutes) {
            bindUnitText(minuteUnit, UNIT_MINUTE, formatUnit((int) minutes));
            timeValues.put(UNIT_MINUTE, (int) minutes);
            notifyUnitChanged(UNIT_MINUTE, (int) minutes);
        }

        // seconds
        View secondUnit = unitViews.get(UNIT_SECOND);
        long secondInMills = 1000L;
        long seconds = remaining / secondInMills;
        if (secondUnit != null && timeValues.get(UNIT_SECOND) != seconds) {
            bindUnitText(secondUnit, UNIT_SECOND, formatUnit((int) seconds));
            timeValues.put(UNIT_SECOND, (int) seconds);
            notifyUnitChanged(UNIT_SECOND, (int) seconds);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is stopped before the view leaves the window.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            refresh(0);
        }
    };

    /**
     * 校验时间单位参数
     *
     * @param unit 时间单位
     * @return 时间单位
     */
    private int validateUnitIndex(int unit) {
        // Returns the unit unchanged for 0 to 3 and -1 otherwise; callers treat -1 as a rejection.
        switch (unit) {
            case UNIT_DAY:
                return UNIT_DAY;
            case UNIT_HOUR:
                return UNIT_HOUR;
            case UNIT_MINUTE:
                return UNIT_MINUTE;
            case UNIT_SECOND:
                return UNIT_SECOND;
            default:
                return -1;
        }
    }
}
