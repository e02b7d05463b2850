/*
 * Shows a dialog along the bottom of the screen with a cancel button, a title and a submit button
 * above a NumberPicker, and reports the chosen index. The dialog and wheel are built on the first
 * show and then reused; each show refills the wheel from the option list, or from the config's
 * data provider when that list is empty. selectedOption carries the index between calls: it sets
 * the wheel on each bind and takes the wheel's value on submit. Scrolling the wheel is passed
 * straight to the config's change and item listeners.
 */
package com.norvovo.jfpublib.widge.wheel.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norvovo.jfpublib.widge.wheel.config.WheelConfig;
import com.norvovo.jfpublib.widge.wheelview.adapter.WheelAdapter;
import com.norvovo.jfpublib.widge.wheelview.model.WheelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的单列滚轮选择器：标题栏（取消 / 标题 / 确定）+ 滚轮
 */
public class WheelOptionsPicker {
    protected final WheelConfig config;
    private final List<WheelItem> options = new ArrayList<>();
    private Dialog dialog;
    private NumberPicker wheel;
    /**
     * Updated only by submit and setSelectedOption, not while scrolling, so after a cancel the
     * next show returns to the last submitted index.
     */
    private int selectedOption;

    public WheelOptionsPicker(WheelConfig config) {
        this.config = config;
        this.selectedOption = config.selectedOption;
    }

    public void setOptions(List<? extends WheelItem> items) {
        options.clear();
        if (items != null) {
            options.addAll(items);
        }
        // Before the first show there is no wheel yet; show binds the list then.
        if (wheel != null) {
            bindWheel();
        }
    }

    /**
     * Index the wheel shows when opened (and at once when it is open).
     */
    public void setSelectedOption(int option) {
        selectedOption = option;
        // An index outside the wheel's range is only stored; a later bind applies it if it fits
        // the new list.
        if (wheel != null && option >= wheel.getMinValue() && option <= wheel.getMaxValue()) {
            wheel.setValue(option);
        }
    }

    public int getSelectedOption() {
        return selectedOption;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        // Rebinding on every show picks up option or provider changes made since the last show.
        bindWheel();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Like the submit button: reports the wheel's option and closes.
     */
    public void submit(View v) {
        // Before the first show there is no wheel, so the stored selection is reported unchanged.
        if (wheel != null) {
            selectedOption = wheel.getValue();
        }
        dismiss();
        if (config.optionSelectListener != null) {
            config.optionSelectListener.onOptionSelected(selectedOption, 0, 0, v);
        }
    }

    private void bindWheel() {
        List<String> items = new ArrayList<>();
        for (WheelItem option : options) {
            items.add(option.getItemText());
        }
        // Without options set, the config's data provider gives the items.
        if (items.isEmpty() && config.dataProvider != null && config.dataProvider.getAdapter() != null) {
            WheelAdapter adapter = config.dataProvider.getAdapter();
            for (int i = 0; i < adapter.getItemsCount(); i++) {
                Object item = adapter.getItem(i);
                items.add(item instanceof WheelItem ? ((WheelItem) item).getItemText() : String.valueOf(item));
            }
        }
        // NumberPicker needs at least one displayed value, so an empty source shows a single blank
        // row and the range stays 0 to 0.
        if (items.isEmpty()) {
            items.add("");
        }
        String[] texts = items.toArray(new String[0]);
        // The old texts are cleared before the range changes so the new range is never held
        // against an array of another length; three items then give range 0 to 2, matching an
        // array of length 3.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(config.cyclic);
        // A stored index that does not fit the new list leaves the wheel on its current value.
        if (selectedOption >= 0 && selectedOption < texts.length) {
            wheel.setValue(selectedOption);
        }
    }

    private Dialog createDialog() {
        final Dialog dialog = new Dialog(config.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(config.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(config.backgroundColor);

        LinearLayout titleBar = new LinearLayout(config.context);
        titleBar.setBackgroundColor(config.titleBackgroundColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消", config.cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = button(config.titleText, config.titleColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = button("确定", config.submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(v);
            }
        });
        titleBar.addView(cancel);
        // Zero width with weight 1 gives the title all the space between the two buttons.
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        root.addView(titleBar);

        wheel = new NumberPicker(config.context);
        // Blocking descendant focus keeps the NumberPicker's text field from taking focus, so the
        // wheel is changed only by scrolling.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (config.optionChangeListener != null) {
                    // The picker has one column, so the second and third indexes are 0.
                    config.optionChangeListener.onOptionChanged(newVal, 0, 0);
                }
                if (config.onItemSelectedListener != null) {
                    config.onItemSelectedListener.onItemSelected(newVal);
                }
            }
        });
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity and full width place the dialog as a sheet along the bottom edge of
            // the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(config.outsideColor));
        }
        return dialog;
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(config.context);
        // 12dp in pixels for the current screen density, used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                config.context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(color);
        // Two sp larger than contentTextSize; the default 15 gives 17sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.contentTextSize + 2);
        return view;
    }
}
