package com.qualerel.widget.wheelcascade.adapter;

import android.content.Context;

import java.util.List;

/**
 * The items of a WheelView; subclasses give the text shown for each item.
 */
public abstract class AbstractWheelAdapter<T> {

    protected final Context context;
    private final List<T> items;

    public AbstractWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract String getItemText(T item);

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Text of the item at index, "" outside the list.
     */
    public String getItemTextAt(int index) {
        return index >= 0 && index < getItemsCount() ? getItemText(items.get(index)) : "";
    }
}
