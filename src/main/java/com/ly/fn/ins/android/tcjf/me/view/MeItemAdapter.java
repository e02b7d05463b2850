/*
 * Renders a list of ItemEntry rows in which entries flagged isTitle act as section headers. A
 * header is disabled, uses 16 text size instead of 14 and hides the arrow. A blank spacer view is
 * shown above every header and above the first row. Rows are inflated once per recycled view and
 * found again through an ItemViewHolder kept in the view's tag.
 */
package com.ly.fn.ins.android.tcjf.me.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.me.model.ItemEntry;

import java.util.List;

public class MeItemAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<ItemEntry> items;


    public MeItemAdapter(Context context, List<ItemEntry> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Only replaces the reference. The list redraws after notifyDataSetChanged is called.
     */
    public void setItems(List<ItemEntry> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be non-null; there is no empty fallback here.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        ItemEntry itemEntry = items.get(position);
        if (null == convertView) {
            // attachToRoot is false, so parent only supplies layout parameters and the list view
            // adds the row itself.
            convertView = inflater.inflate(R.layout.me_item_layout, parent, false);
            itemViewHolder = new ItemViewHolder();
            itemViewHolder.layout = convertView.findViewById(R.id.me_item_layout);
            itemViewHolder.blankView = convertView.findViewById(R.id.me_item_blank);
            itemViewHolder.title = (TextView) convertView.findViewById(R.id.me_item_text_tv);
            itemViewHolder.arrow = (ImageView) convertView.findViewById(R.id.me_item_arrow_iv);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        itemViewHolder.title.setText(itemEntry.name);
        // Each branch sets enabled state, text size and arrow visibility, so a recycled row never
        // keeps a header's look or a plain row's look.
        if (itemEntry.isTitle) {
            itemViewHolder.layout.setEnabled(false);
            itemViewHolder.title.setTextSize(16);
            itemViewHolder.arrow.setVisibility(View.GONE);
        } else {
            itemViewHolder.layout.setEnabled(true);
            itemViewHolder.title.setTextSize(14);
            itemViewHolder.arrow.setVisibility(View.VISIBLE);
        }
        // For example, with [header, a, b] the spacer shows on the header only. With [a, header,
        // b] it shows on a (position 0) and on the header, and stays hidden on b.
        if (itemEntry.isTitle) {
            itemViewHolder.blankView.setVisibility(View.VISIBLE);
        } else if(position == 0) {
            itemViewHolder.blankView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.blankView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds one row's views; blankView is the spacer that getView shows or hides.
     */
    public class ItemViewHolder {

        View layout;
        TextView title;
        ImageView arrow;
        View blankView;

    }
}
