/*
 * A list adapter base that renders DataItemResult entries with a single row layout. The
 * constructor fills the adapter's own DataItemResult from the given items. getView reuses or
 * inflates a row, then calls the subclass hooks in a fixed order: first bindItemView with the row,
 * then bindItemData with that row's item.
 */
package com.ly.fn.ins.android.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;

public abstract class DataItemAdapter extends BaseAdapter {
    
    /**
     * Called first for each row with the recycled or new view. Subclasses capture their child
     * views here, because bindItemData receives only the item.
     */
    protected abstract void bindItemView(int position, View self, ViewGroup parent);
    
    /**
     * Called right after bindItemView for the same position, so view references captured there
     * refer to this row.
     */
    protected abstract void bindItemData(DataItemDetail item);
    
    private int layoutRes;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter and filled by clear().appendItems() in the constructor; getCount and
     * getItemAt read only this list.
     */
    private DataItemResult items = new DataItemResult();
    /**
     * Records the item most recently passed to bindItemData.
     */
    private DataItemDetail currentItem;
    
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }
    
    public DataItemAdapter(int layoutRes, DataItemResult dataItems) {
        this.layoutRes = layoutRes;
        inflater = LayoutInflater.from(AppMain.getInstance());
        items.clear().appendItems(dataItems);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items.getDataCount();
    }
    
    public DataItemDetail getItemAt(int i) {
        return items.getItem(i);
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, and only when there is no recycled view. Recycled rows keep
            // whatever the previous binding set, so subclasses must reset every field they use.
            convertView = inflater.inflate(layoutRes, null);
        }
        bindItemView(position, convertView, parent);
        currentItem = items.getItem(position);
        bindItemData(currentItem);
        return convertView;
    }
}
