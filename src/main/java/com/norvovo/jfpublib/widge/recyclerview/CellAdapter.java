/*
 * Adapts a DataItemResult to a RecyclerView, with every row drawn by a BaseCell subclass. Either
 * one cell class serves all rows, or a CellSelector picks a class for each position and its
 * getCellClasses array fixes the view type numbers. Each new cell inflates its layout and runs
 * bindView once; on every bind it receives the row's item and position before bindData. Click and
 * long-click listeners report the holder's adapter position at the time of the click, not the
 * position it was bound with.
 */
package com.norvovo.jfpublib.widge.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

/**
 * 以 DataItemResult 为数据、以单元格类（BaseCell 子类）为视图的适配器
 */
public class CellAdapter extends android.support.v7.widget.RecyclerView.Adapter<CellAdapter.CellHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /**
     * Never null: setData swaps a null argument for an empty result, so getItemCount works before
     * any data arrives.
     */
    private DataItemResult data = new DataItemResult();
    private Class<?> cellClass;
    private CellSelector cellSelector;
    /**
     * Passed to the constructors of inner cell classes; when it is null, the list's Context is
     * passed instead.
     */
    private Object host;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * The row's item, or null out of range.
     */
    public DataItemDetail getItem(int position) {
        return data.getItem(position);
    }

    void setData(DataItemResult data) {
        this.data = data == null ? new DataItemResult() : data;
    }

    void setCellClass(Class<?> cellClass) {
        this.cellClass = cellClass;
    }

    void setCellSelector(CellSelector cellSelector, Object host) {
        this.cellSelector = cellSelector;
        this.host = host;
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (cellSelector == null) {
            return 0;
        }
        // The view type is the index of the selected class in getCellClasses: with {A, B}, a row
        // given B is type 1, and onCreateViewHolder looks up the same array by that index. A class
        // missing from the array throws.
        Class<?> selected = cellSelector.selectCellClass(this, position);
        Class<?>[] classes = cellSelector.getCellClasses();
        for (int i = 0; i < classes.length; i++) {
            if (classes[i] == selected) {
                return i;
            }
        }
        throw new IllegalStateException("cell class not listed in getCellClasses: " + selected);
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getCellClasses must return the same classes in the same order on every call, since
        // viewType is an index into that array.
        Class<?> cls = cellSelector == null ? cellClass : cellSelector.getCellClasses()[viewType];
        BaseCell cell = newCell(cls, host != null ? host : parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(cell.getCellViewLayoutID(), parent, false);
        cell.attach(this, view);
        cell.bindView();
        return new CellHolder(view, cell);
    }

    @Override
    public void onBindViewHolder(final CellHolder holder, int position) {
        // Cells are reused across rows, so the item and position are overwritten before each
        // bindData.
        holder.cell.mDetail = getItem(position);
        holder.cell.mPosition = position;
        holder.cell.bindData();
        // Listeners are set again on every bind, so a null listener also clears one left on a
        // recycled view.
        holder.itemView.setOnClickListener(onItemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's position at click time, which stays correct
                // after inserts or removals above it; it can be NO_POSITION while a layout is
                // pending.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(onItemLongClickListener == null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Cells are often inner (non-static) classes of a screen: they are built with the host, or with
     * the list's context when no host was given.
     */
    private static BaseCell newCell(Class<?> cls, Object host) {
        try {
            Class<?> outer = cls.getEnclosingClass();
            // The constructor of a non-static member class takes the enclosing instance as a
            // hidden first parameter. The lookup therefore uses the outer class as the only
            // parameter type, and host, or the context when host is null, must be an instance of
            // that class.
            if (outer != null && !Modifier.isStatic(cls.getModifiers())) {
                Constructor<?> constructor = cls.getDeclaredConstructor(outer);
                constructor.setAccessible(true);
                return (BaseCell) constructor.newInstance(host);
            }
            // Top-level and static cells need a no-argument constructor; setAccessible also allows
            // a private one.
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (BaseCell) constructor.newInstance();
        } catch (Exception e) {
            // Any reflection failure becomes an IllegalStateException that names the cell class.
            throw new IllegalStateException("cannot create cell " + cls, e);
        }
    }

    public static class CellHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        final BaseCell cell;

        CellHolder(View itemView, BaseCell cell) {
            super(itemView);
            this.cell = cell;
        }
    }
}
