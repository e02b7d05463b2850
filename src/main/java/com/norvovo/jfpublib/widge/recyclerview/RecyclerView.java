package com.norvovo.jfpublib.widge.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.norvovo.jfapplib.data.DataItemResult;

/**
 * 竖直列表：数据为 DataItemResult，每行由单元格类（或 CellSelector 按行选择的单元格类）显示
 */
public class RecyclerView extends android.support.v7.widget.RecyclerView {
    private final CellAdapter cellAdapter = new CellAdapter();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(cellAdapter);
    }

    /**
     * The list shows this very result, so refreshData() picks up later changes to it.
     */
    public void setListData(DataItemResult data) {
        cellAdapter.setData(data);
        cellAdapter.notifyDataSetChanged();
    }

    /**
     * One cell class for every row; an inner class is built with this list's context (its screen).
     */
    public void setDataCellClass(Class<?> cellClass) {
        cellAdapter.setCellClass(cellClass);
    }

    /**
     * Cell classes chosen per row; inner classes are built with host.
     */
    public void setDataCellSelectorAndData(CellSelector selector, Object host) {
        cellAdapter.setCellSelector(selector, host);
        cellAdapter.notifyDataSetChanged();
    }

    public void setOnItemClick(CellAdapter.OnItemClickListener listener) {
        cellAdapter.setOnItemClickListener(listener);
    }

    public void setOnLongClick(CellAdapter.OnItemLongClickListener listener) {
        cellAdapter.setOnItemLongClickListener(listener);
    }

    public void refreshData() {
        cellAdapter.notifyDataSetChanged();
    }
}
