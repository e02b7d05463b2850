/*
 * Holds the name and value attributes of one interceptor element; it counts as valid only when the
 * name is non-empty, while the value may be null.
 */
package com.ly.fn.ins.android.utils.urlroute.config.model;

import android.text.TextUtils;

import com.ly.fn.ins.android.utils.urlroute.validation.Validatable;

public class ConfigInterceptor implements Validatable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(name);
    }
}
