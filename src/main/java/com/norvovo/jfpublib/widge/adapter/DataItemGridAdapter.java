/*
 * Binds a DataItemResult to a GridView by filling text views in each cell. The constructor
 * attaches the adapter to the grid at once. setData replaces the rows and refreshes the grid.
 * getView inflates the item layout when no recycled cell is given, then writes into each view id
 * named in the adapter setting the item's string under the mapped key. Child lookups go through
 * ViewHolder, which caches them in the cell view's tag.
 */
package com.norvovo.jfpublib.widge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;
import com.norvovo.jfapplib.misc.handler.MessageHandler;
import com.norvovo.jfpublib.widge.viewholder.ViewHolder;

import java.util.Map;
import java.util.Set;

public class DataItemGridAdapter extends BaseAdapter {

    /**
     * Starts as an empty result, so getCount is 0 and getView has nothing to bind before the first
     * setData.
     */
    protected DataItemResult data = new DataItemResult();

    protected LayoutInflater inflater = null;
    /**
     * Maps a TextView id in the item layout to the key whose string that view shows; while it is
     * null, cells are inflated but left unfilled.
     */
    protected Map<Integer, String> adapterSetting = null;
    protected MessageHandler itemCallback = null;

    private GridView gridView = null;

    protected int itemLayoutId;

    public DataItemGridAdapter(GridView gridView, int itemLayoutId, MessageHandler itemCallback) {
        inflater = LayoutInflater.from(AppMain.getInstance());
        this.itemLayoutId = itemLayoutId;
        this.itemCallback = itemCallback;
        this.gridView = gridView;
        // The grid is bound here, so creating the adapter is enough to attach it.
        this.gridView.setAdapter(this);
    }

    public void setData(DataItemResult dataItemResult) {
        if (dataItemResult == null) {
            return;
        }
        // Clearing first makes every call a full replacement of the rows, never an append to them.
        data.clear().appendItems(dataItemResult.Copy());
        // A result without a setting leaves the previous mapping in place; when there is one, it
        // is read from data after the append rather than from the argument.
        if (dataItemResult.hasAdapterSetting()) {
            adapterSetting = data.getAdapterSetting();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == data ? 0 : data.getDataCount();
    }

    @Override
    public Object getItem(int position) {
        return data.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated with no parent, so the root layout params of the item layout are not
            // applied.
            convertView = inflater.inflate(itemLayoutId, null);
            if (convertView == null) {
                return null;
            }
        }

        if (adapterSetting != null) {
            DataItemDetail item = data.getItem(position);
            if (item != null) {
                Set<Integer> keys = adapterSetting.keySet();
                for (Integer viewId : keys) {
                    // Ids absent from the layout come back null and are skipped.
                    TextView textView = ViewHolder.findCachedView(convertView, viewId);
                    if (textView != null) {
                        textView.setText(item.getString(adapterSetting.get(viewId)));
                    }
                }
            }
        }
        return convertView;
    }
}
