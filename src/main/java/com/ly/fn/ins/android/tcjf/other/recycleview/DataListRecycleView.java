/*
 * RecyclerView that lays rows out in a vertical linear list and forwards data and item listeners
 * to its DataListAdapter. setAdapter must run before setData or either listener setter, since
 * those call the stored adapter directly.
 */
package com.ly.fn.ins.android.tcjf.other.recycleview;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.norvovo.jfapplib.data.DataItemResult;

public class DataListRecycleView extends RecyclerView{

    private Context context;

    private DataListAdapter adapter;

    public DataListRecycleView(final Context context, final AttributeSet attrs){
        this(context, attrs, 0);
    }

    public DataListRecycleView(final Context context, final AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        initLayout();
    }

    private void initLayout(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // An adapter that is not a DataListAdapter fails this cast with a ClassCastException.
        this.adapter = (DataListAdapter)adapter;
        super.setAdapter(adapter);
    }

    public void setData(DataItemResult result){
        adapter.setData(result);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        adapter.setItemClickListener(listener);
    }

    /**
     * Takes an OnItemLongClickListener, so it overloads View.setOnLongClickListener rather than
     * replacing it.
     */
    public void setOnLongClickListener(OnItemLongClickListener listener){
        adapter.setItemLongClickListener(listener);
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener{
        /**
         * The returned value is what the row's long-click handler reports as consumed.
         */
        boolean onItemLongClick(View view, int position);
    }
}
