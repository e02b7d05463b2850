/*
 * Counts down a number of seconds and shows it as six single-digit fields, hours, minutes and
 * seconds. setTime builds and starts an Android CountDownTimer, whose ticks round the remaining
 * milliseconds down to whole seconds and pass them to set, which splits them into digits. When the
 * timer ends it shows zeros and then notifies the listener, if one is set. cancelTimer stops the
 * timer held in the field.
 */
package com.qualerel.pay.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerel.pay.R;

public class PaymentCountDownView extends LinearLayout {
    private LinearLayout hourContainer;
    private TextView hourTens, hourOnes, minuteTens, minuteOnes, secondTens, secondOnes;
    private CountDownListener listener;
    private CountDownTimer timer;

    public PaymentCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.paylib_count_view, this);
        findViews();
    }

    private void findViews() {
        hourContainer = (LinearLayout) findViewById(R.id.hour);
        hourTens = (TextView) findViewById(R.id.h_1);
        hourOnes = (TextView) findViewById(R.id.h_2);
        minuteTens = (TextView) findViewById(R.id.m_1);
        minuteOnes = (TextView) findViewById(R.id.m_2);
        secondTens = (TextView) findViewById(R.id.s_1);
        secondOnes = (TextView) findViewById(R.id.s_2);
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Takes seconds; the hour fields are shown only from one hour up, so 3599 hides them and 3600
     * shows them. This is decided once, so a count starting at 3700 keeps showing 00 hours after
     * it drops below an hour.
     */
    public void setTime(long time) {
        hourContainer.setVisibility(time >= 3600 ? VISIBLE : GONE);
        timer = new CountDownTimer(time * 1000, 1000) {
            // Integer division drops the fraction, so 59,400 ms remaining displays as 59 seconds.
            @Override
            public void onTick(long millisUntilFinished) {
                set((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                set(0);
                if (listener != null) {
                    listener.onCountDownFinished();
                }
            }
        };
        timer.start();
    }

    /**
     * For 3725 seconds: hour 1, minute 125 / 60 = 2, seconds 5, shown as 01:02:05.
     */
    private void set(int seconds) {
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        seconds %= 60;
        hourTens.setText(String.valueOf(hour / 10));
        hourOnes.setText(String.valueOf(hour % 10));
        minuteTens.setText(String.valueOf(minute / 10));
        minuteOnes.setText(String.valueOf(minute % 10));
        secondTens.setText(String.valueOf(seconds / 10));
        secondOnes.setText(String.valueOf(seconds % 10));
    }

    public interface CountDownListener {
        void onCountDownFinished();
    }

    /**
     * Does nothing if setTime was never called.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
