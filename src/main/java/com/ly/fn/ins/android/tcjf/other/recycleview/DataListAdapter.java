/*
 * Base adapter that feeds a DataItemResult into a RecyclerView. getItemCount reads the result's
 * count, and newViewHolder builds each row from either a custom view or an inflated layout.
 * bindViewHolder then wires click and long-click listeners and hands the row and its
 * DataItemDetail to the subclass's onBindItem. The data and both listeners are held here and set
 * through DataListRecycleView, and setData triggers a full refresh.
 */
package com.ly.fn.ins.android.tcjf.other.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;

public abstract class DataListAdapter extends RecyclerView.Adapter {

    private Context context;
    private DataItemResult data;
    private DataListRecycleView.OnItemClickListener itemClickListener;
    private DataListRecycleView.OnItemLongClickListener itemLongClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns what newViewHolder builds, which is a
        // DataListViewHolder.
        bindViewHolder((DataListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public DataListAdapter(Context context){
        this.context = context;
    }

    public void setData(DataItemResult data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setItemClickListener(DataListRecycleView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(DataListRecycleView.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public int getItemCount() {
        // A null result shows as an empty list, so binding is never reached before setData
        // supplies data.
        return data == null ? 0 : data.getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the RecyclerView default, which returns 0, so every row uses one view type.
        return super.getItemViewType(position);
    }

    public DataListViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view;
        // getCustomView is called twice, and the view used is the one returned by the second call.
        if(getCustomView() != null){
            view = getCustomView();
        }else{
            // The layout is inflated with no parent, so the root view's layout_ attributes are not
            // applied against the list.
            view = LayoutInflater.from(context).inflate(getLayoutId(),null, false);
        }
        return new DataListViewHolder(view);
    }

    /**
     * Every bind replaces the row's listeners, and each listener captures the position the row was
     * bound at. The listener fields are read at click time, so listeners set after binding still
     * take effect.
     */
    public void bindViewHolder(final DataListViewHolder holder, final int position) {
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(itemClickListener != null){
                    itemClickListener.onItemClick(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if(itemLongClickListener != null){
                    boolean handled = itemLongClickListener.onItemLongClick(v, position);
                    NBSActionInstrumentation.onLongClickEventExit();
                    return handled;
                }
                NBSActionInstrumentation.onLongClickEventExit();
                // With no long-click listener, the event is still reported as consumed.
                return true;
            }
        });
        // data is non-null here, since getItemCount returns 0 without it.
        onBindItem(holder, data.getItem(position), position);
    }

    protected abstract void onBindItem(DataListViewHolder holder, DataItemDetail item, int position);

    protected abstract int getLayoutId();

    // Subclasses may return a ready view instead of inflating getLayoutId()
    protected View getCustomView(){
        return null;
    }

}
