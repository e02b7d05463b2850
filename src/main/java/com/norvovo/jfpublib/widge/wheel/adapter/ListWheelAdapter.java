/*
 * Serves a list's items to a wheel by index, holding the caller's list itself, so later changes to
 * it show through.
 */
package com.norvovo.jfpublib.widge.wheel.adapter;

import com.norvovo.jfpublib.widge.wheelview.adapter.WheelAdapter;

import java.util.List;

/**
 * The simple List wheel adapter
 *
 */

public class ListWheelAdapter<T> implements WheelAdapter {

    private List<T> items;

    public ListWheelAdapter(List<T> list) {
        this.items = list;
    }

    @Override
    public Object getItem(int index) {
        // Out-of-range indexes give an empty string instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
