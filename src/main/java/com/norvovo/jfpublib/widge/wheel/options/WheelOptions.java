/*
 * Adds a type parameter for the option type to WheelOptionsPicker and passes the config straight
 * through to it.
 */
package com.norvovo.jfpublib.widge.wheel.options;

import com.norvovo.jfpublib.widge.wheel.config.WheelConfig;
import com.norvovo.jfpublib.widge.wheel.view.WheelOptionsPicker;

/**
 * 由 WheelOptionsBuilder 构建的选择器（T 为选项类型）
 */
public class WheelOptions<T> extends WheelOptionsPicker {
    public WheelOptions(WheelConfig config) {
        super(config);
    }
}
