/*
 * Holds a picker's settings as public mutable fields that WheelOptionsPicker reads: dialog colors
 * and text size, the title, the first selection, wheel wrapping, the data provider and the
 * listeners. Only pickerType is fixed at construction.
 */
package com.norvovo.jfpublib.widge.wheel.config;

import android.content.Context;

import com.norvovo.jfpublib.widge.wheel.listener.OnItemSelectedListener;
import com.norvovo.jfpublib.widge.wheel.listener.OnOptionChangeListener;
import com.norvovo.jfpublib.widge.wheel.listener.OnOptionSelectListener;
import com.norvovo.jfpublib.widge.wheel.listener.WheelDataProvider;

/**
 * 选择器的全部设置，由 WheelOptionsBuilder 填写
 */
public class WheelConfig {
    public static final int TYPE_OPTIONS = 1;

    public final int pickerType;
    public Context context;
    public WheelDataProvider dataProvider;
    public OnItemSelectedListener onItemSelectedListener;
    public OnOptionSelectListener optionSelectListener;
    public OnOptionChangeListener optionChangeListener;

    public String label;
    public int offset;
    public int visibleItems = 5;
    public int textColor = 0xFF999999;
    public int textSize = 15;
    public int startIndex;
    public int endIndex;
    public int padding;
    public int dividerColor = 0xFFCCCCCC;
    public int gravity;
    public int itemHeight;
    /**
     * True lets the wheel wrap from its last item back to the first.
     */
    public boolean cyclic;
    public boolean curved;

    public String titleText = "";
    /**
     * The picker's title and buttons use this size plus 2, in sp.
     */
    public int contentTextSize = 15;
    /**
     * Copied once by the picker's constructor, so changing it afterwards does not move an existing
     * picker.
     */
    public int selectedOption;
    public int backgroundColor = 0xFFFFFFFF;
    public int titleBackgroundColor = 0xFFF5F5F5;
    public int titleColor = 0xFF000000;
    public int cancelColor = 0xFF000000;
    public int submitColor = 0xFF000000;
    public int centerTextColor = 0xFF000000;
    public boolean restoreItem;
    public boolean centerLabel;
    /**
     * Dialog window background; left at 0, an ARGB color with zero alpha, it is fully transparent.
     */
    public int outsideColor;

    public WheelConfig(int pickerType) {
        this.pickerType = pickerType;
    }
}
