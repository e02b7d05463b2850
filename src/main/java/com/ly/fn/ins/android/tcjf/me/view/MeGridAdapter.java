/*
 * Fills grid cells from MeBannerItem entries. Each cell shows a title, an HTML-rendered subtitle,
 * an optional icon, and a tip icon that appears only when the item's overdue flag is set. getView
 * inflates a cell only when no recycled view is given, and keeps the child views in a
 * GridViewHolder stored as the view's tag, so reused cells skip the lookups. The icon string is
 * used as a drawable resource id when it parses to a positive integer, and as an image address
 * otherwise. setItems swaps the list and asks the grid to redraw.
 */
package com.ly.fn.ins.android.tcjf.me.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.me.model.MeBannerItem;

import java.util.ArrayList;
import java.util.List;

public class MeGridAdapter extends BaseAdapter {

    private List<MeBannerItem> items = new ArrayList<>();

    private Context context;

    public MeGridAdapter(Context context, List<MeBannerItem> items, boolean isLogin) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<MeBannerItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows zero cells, while getItem and getView still index the list directly.
        if (items != null) {
            return items.size();
        }
        return 0;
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
        GridViewHolder holder;
        MeBannerItem info = items.get(position);
        View view;
        if (convertView == null) {
            holder = new GridViewHolder();
            // With a null root, the layout_ attributes on the root of me_grid_item are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.me_grid_item, null);
            holder.title = (TextView)view.findViewById(R.id.me_gridview_item_title);
            holder.icon = (ImageView)view.findViewById(R.id.me_gridview_item_iv);
            holder.tipIcon = (ImageView)view.findViewById(R.id.me_gridview_item_tip_iv);
            holder.description = (TextView)view.findViewById(R.id.me_gridview_item_description);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GridViewHolder)view.getTag();
        }

        holder.title.setText(info.title);
        // An empty or null resourceId hides the icon, so no space is left for a missing image.
        if (TextUtils.isEmpty(info.resourceId)) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            // Stays 0 when parsing fails. For example, "123" gives 123 and loads that drawable,
            // while a non-numeric string or "0" keeps 0 and is loaded as an address.
            int drawableId = 0;
            try {
                drawableId = Integer.parseInt(info.resourceId);
            } catch (Exception ex) {
                // not a drawable id, loaded as an image address below
            }
            if (drawableId > 0) {
                Glide.with(context).load(drawableId).into(holder.icon);
            } else {
                Glide.with(context).load(info.resourceId).into(holder.icon);
            }
        }

        // subTitle is parsed as HTML, so markup in it is rendered as styled text.
        holder.description.setText(Html.fromHtml(info.subTitle));
        // Both branches set visibility because cells are recycled; otherwise a reused cell would
        // keep the previous item's tip state.
        if (info.overdueFlag) {
            holder.tipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tipIcon.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the four child views of one cell. It is created once per inflated cell and read back
     * through the view's tag.
     */
    class GridViewHolder {

        TextView title;
        TextView description;
        ImageView icon;
        ImageView tipIcon;

    }

}
