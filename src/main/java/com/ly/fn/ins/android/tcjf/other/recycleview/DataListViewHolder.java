/*
 * Row holder that keeps its item view and looks child views up by id through
 * ViewHolder.findCachedView.
 */
package com.ly.fn.ins.android.tcjf.other.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvovo.jfpublib.widge.viewholder.ViewHolder;

public class DataListViewHolder extends RecyclerView.ViewHolder{

    private View view;

    public DataListViewHolder(View itemView) {
        super(itemView);
        view = itemView;
    }

    public View getItemView(){
        return view;
    }

    /**
     * T is taken from the caller's assignment, with no type check here.
     */
    public <T extends View> T findViewById(int viewID) {
        return ViewHolder.findCachedView(view, viewID);
    }
}
