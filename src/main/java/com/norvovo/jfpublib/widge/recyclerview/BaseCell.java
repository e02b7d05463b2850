package com.norvovo.jfpublib.widge.recyclerview;

import android.view.View;

import com.norvovo.jfapplib.data.DataItemDetail;

/**
 * 列表单元格：由 CellAdapter 创建（内部类单元格以宿主对象构造），先 bindView 再按条目 bindData
 */
public abstract class BaseCell {
    /**
     * The item of the row this cell shows now.
     */
    protected DataItemDetail mDetail;
    /**
     * The position of that row.
     */
    protected int mPosition;
    protected CellAdapter mAdapter;
    private View cellView;

    public abstract int getCellViewLayoutID();

    /**
     * Looks up the views, once per created cell.
     */
    public abstract void bindView();

    /**
     * Shows mDetail, on every bind.
     */
    public abstract void bindData();

    public View findViewById(int id) {
        return cellView.findViewById(id);
    }

    public View getCellView() {
        return cellView;
    }

    void attach(CellAdapter adapter, View view) {
        mAdapter = adapter;
        cellView = view;
    }
}
