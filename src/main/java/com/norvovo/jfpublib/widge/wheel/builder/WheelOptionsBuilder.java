/*
 * Gathers settings for an options wheel into one WheelConfig and turns it into a WheelOptions.
 * Either constructor seeds the context plus one source of behaviour, a data provider or a select
 * listener. Each fluent setter overwrites one config field and returns the builder, so the last
 * call for a field wins. build passes the accumulated config to the WheelOptions constructor,
 * which decides how the fields are used.
 */
package com.norvovo.jfpublib.widge.wheel.builder;

import android.content.Context;

import com.norvovo.jfpublib.widge.wheel.listener.WheelDataProvider;
import com.norvovo.jfpublib.widge.wheel.listener.OnItemSelectedListener;
import com.norvovo.jfpublib.widge.wheel.listener.OnOptionChangeListener;
import com.norvovo.jfpublib.widge.wheel.listener.OnOptionSelectListener;
import com.norvovo.jfpublib.widge.wheel.options.WheelOptions;
import com.norvovo.jfpublib.widge.wheel.config.WheelConfig;

/**
 * Builder for Options Picker
 *
 */

public class WheelOptionsBuilder {
    /**
     * The same config object is handed to every build call, so setters called after a build write
     * into the object that earlier build received.
     */
    private WheelConfig config = new WheelConfig(1);

    /**
     * This form sets no select listener; options come from the provider instead.
     */
    public WheelOptionsBuilder(Context context, WheelDataProvider pvOptionsDataProvider) {
        config.context = context;
        config.dataProvider = pvOptionsDataProvider;
    }

    /**
     * The submit button reports the chosen option to listener.
     */
    public WheelOptionsBuilder(Context context, OnOptionSelectListener listener) {
        config.context = context;
        config.optionSelectListener = listener;
    }

    public WheelOptionsBuilder setTitleText(String titleText) {
        config.titleText = titleText;
        return this;
    }

    public WheelOptionsBuilder setContentTextSize(int contentTextSize) {
        config.contentTextSize = contentTextSize;
        return this;
    }

    /**
     * Only stored here; nothing in the builder checks it against the number of items.
     */
    public WheelOptionsBuilder setSelectedOption(int selectedOption) {
        config.selectedOption = selectedOption;
        return this;
    }

    public WheelOptionsBuilder setBackgroundColor(int backgroundColor) {
        config.backgroundColor = backgroundColor;
        return this;
    }

    public WheelOptionsBuilder setTitleBackgroundColor(int titleBackgroundColor) {
        config.titleBackgroundColor = titleBackgroundColor;
        return this;
    }

    public WheelOptionsBuilder setTitleColor(int titleColor) {
        config.titleColor = titleColor;
        return this;
    }

    public WheelOptionsBuilder setCancelColor(int cancelColor) {
        config.cancelColor = cancelColor;
        return this;
    }

    public WheelOptionsBuilder setSubmitColor(int submitColor) {
        config.submitColor = submitColor;
        return this;
    }

    public WheelOptionsBuilder setCenterTextColor(int centerTextColor) {
        config.centerTextColor = centerTextColor;
        return this;
    }

    public WheelOptionsBuilder setRestoreItem(boolean restoreItem) {
        config.restoreItem = restoreItem;
        return this;
    }

    public WheelOptionsBuilder setCenterLabel(boolean centerLabel) {
        config.centerLabel = centerLabel;
        return this;
    }

    public WheelOptionsBuilder setOutsideColor(int outsideColor) {
        config.outsideColor = outsideColor;
        return this;
    }

    public WheelOptionsBuilder setOnOptionChangeListener(OnOptionChangeListener listener) {
        config.optionChangeListener = listener;
        return this;
    }

    /**
     * The argument is stored as the config label.
     */
    public WheelOptionsBuilder setLabel(String unitName){
        config.label = unitName;
        return this;
    }

    public WheelOptionsBuilder setOffset(int offset){
        config.offset = offset;
        return this;
    }

    public WheelOptionsBuilder setVisibleItems(int visibleItems) {
        config.visibleItems = visibleItems;
        return this;
    }

    public WheelOptionsBuilder setTextColor(int textColor){
        config.textColor = textColor;
        return this;
    }

    public WheelOptionsBuilder setTextSize(int textSize){
        config.textSize = textSize;
        return this;
    }

    /**
     * Start and end index are stored independently; nothing here checks that the start is not past
     * the end.
     */
    public WheelOptionsBuilder setStartIndex(int startIndex) {
        config.startIndex = startIndex;
        return this;
    }

    public WheelOptionsBuilder setEndIndex(int endIndex) {
        config.endIndex = endIndex;
        return this;
    }

    public WheelOptionsBuilder setPadding(int padding) {
        config.padding = padding;
        return this;
    }

    public WheelOptionsBuilder setDividerColor(int dividerColor) {
        config.dividerColor = dividerColor;
        return this;
    }

    public WheelOptionsBuilder setGravity(int gravity) {
        config.gravity = gravity;
        return this;
    }

    public WheelOptionsBuilder setItemHeight(int itemHeight) {
        config.itemHeight = itemHeight;
        return this;
    }

    public WheelOptionsBuilder setCyclic(boolean cyclic) {
        config.cyclic = cyclic;
        return this;
    }

    public WheelOptionsBuilder setCurved(boolean curved) {
        config.curved = curved;
        return this;
    }

    /**
     * Kept in a separate field from the change listener, so both can be set at once.
     */
    public WheelOptionsBuilder setOnItemSelectedListener(OnItemSelectedListener listener) {
        config.onItemSelectedListener = listener;
        return this;
    }

    public <T> WheelOptions<T> build(){
        // The type argument is chosen by the caller and is not checked against the provider's data
        // here.
        return new WheelOptions<T>(config);
    }

}
