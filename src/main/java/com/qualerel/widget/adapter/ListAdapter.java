/*
 * Abstract adapter base that keeps its own copy of the items passed to the constructor and answers
 * count, item and id lookups from that copy, leaving getView to subclasses.
 */
package com.qualerel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListAdapter模板
 *
 */
public abstract class ListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    private List<T> items = new ArrayList<>();

    public ListAdapter(Context context, List<T> list) {
        // A null list leaves the adapter empty, and later changes to the caller's list are not
        // seen here.
        items.addAll(list == null ? new ArrayList<>() : list);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
