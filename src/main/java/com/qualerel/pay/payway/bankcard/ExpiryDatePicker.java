/*
 * Presents a dim dialog that slides up from the bottom, with year and month wheels for choosing a
 * card expiry date. The wheels report positions into two lists that are filled once at
 * construction. The OK button maps the current positions back through those lists and passes the
 * year and month to the registered listener. Cancel and OK both dismiss the picker; other taps
 * inside it do nothing.
 */
package com.qualerel.pay.payway.bankcard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.pay.R;
import com.qualerel.utils.date.CalendarProvider;
import com.qualerel.widget.common.FullScreenDimDialog;
import com.qualerel.widget.wheelcascade.WheelView;
import com.qualerel.widget.wheelcascade.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@NBSInstrumented
public class ExpiryDatePicker implements View.OnClickListener {

    private Activity activity;

    private WheelView yearWheel;

    private WheelView monthWheel;

    // 取消完成按钮控件
    private TextView cancelView, okView;

    private OnDateSelectedListener listener;

    /**
     * The current year and the 19 years after it, ascending. It is filled once, so the range is
     * fixed for the picker's lifetime.
     */
    private List<Integer> years = new ArrayList<>();

    /**
     * Months 1 to 12, so wheel position 0 corresponds to month 1.
     */
    private List<Integer> months = new ArrayList<>();

    private FullScreenDimDialog popupWindow;

    public ExpiryDatePicker(Activity activity) {
        this.activity = activity;

        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View pickerView = inflater.inflate(R.layout.paylib_indate_picker, null);

        cancelView = (TextView) pickerView.findViewById(R.id.tv_cancel);
        okView = (TextView) pickerView.findViewById(R.id.tv_ok);
        yearWheel = (WheelView) pickerView.findViewById(R.id.year_view);
        monthWheel = (WheelView) pickerView.findViewById(R.id.month_view);

        // These containers send taps to onClick, but there they match neither button, so tapping
        // them leaves the picker open.
        pickerView.findViewById(R.id.layout_header).setOnClickListener(this);
        pickerView.findViewById(R.id.layout_content).setOnClickListener(this);

        yearWheel.setVisibleItems(7);
        monthWheel.setVisibleItems(7);

        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);

        // Must fill the lists before the adapters are created from them.
        initData();
        yearWheel.setViewAdapter(new YearWheelAdapter(activity, years));

        // 月份设置
        monthWheel.setViewAdapter(new MonthWheelAdapter(activity, months));

        popupWindow = new FullScreenDimDialog(activity);
        popupWindow.setAnimated(true);
        popupWindow.setContentView(pickerView);
        popupWindow.setShowAnimation(R.anim.paylib_push_bottom_in);
        popupWindow.setHideAnimation(R.anim.paylib_push_bottom_out);
    }

    private void initData() {
        Calendar calendar = CalendarProvider.getInstance().getCalendar();
        int startYear = calendar.get(Calendar.YEAR);
        // If the calendar reports year Y, the list runs from Y through Y+19.
        for (int i = 0; i < 20; i++) {
            years.add(startYear + i);
        }

        for (int i = 1; i < 13; i++) {
            months.add(i);
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Integer year, Integer month);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // 关闭日历弹出框
        if (v == cancelView) {
            popupWindow.dismiss();
        } else if (v == okView) {
            // Closed before the callback, so the listener runs after dismissal has started.
            popupWindow.dismiss();

            // 将时间回调回调用的页面
            int year = yearWheel.getCurrentItem();
            int month = monthWheel.getCurrentItem();

            if (listener != null)
                listener.onDateSelected(years.get(year), months.get(month));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private class YearWheelAdapter extends AbstractWheelAdapter<Integer> {

        public YearWheelAdapter(Context context, List<Integer> items) {
            super(context, items);
        }

        @Override
        public String getItemText(Integer index) {
            return String.valueOf(index);
        }
    }

    private class MonthWheelAdapter extends AbstractWheelAdapter<Integer> {
        public MonthWheelAdapter(Context context, List<Integer> items) {
            super(context, items);
        }

        @Override
        public String getItemText(Integer index) {
            // Month labels append 月 to the number, so 3 is shown as 3月.
            return index + "月";
        }
    }

    public void show() {
        popupWindow.show();
    }
}
