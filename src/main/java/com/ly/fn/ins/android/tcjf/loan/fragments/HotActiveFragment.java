/*
 * Shows a titled grid of promotion icons from an IconSection taken from the bundle key "HotSales"
 * or passed to setHotSales. Each icon item is stored in the grid's data as JSON under "active".
 * The inner adapter parses it to show the icon, name and tag image, and to open the item's
 * redirect URL in the web view after reporting the tapped position. initViews creates the adapter
 * first and fills it only when a section is already present.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBaseFragment;
import com.ly.fn.ins.android.tcjf.app.track.TrackHelper;
import com.ly.fn.ins.android.tcjf.app.net.api.c.IconItem;
import com.ly.fn.ins.android.tcjf.app.net.api.c.IconSection;
import com.norvovo.jfpublib.widge.viewholder.ViewHolder;
import com.ly.fn.ins.android.views.NoScrollGridView;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;
import com.norvovo.jfapplib.imageload.glide.GlideImageLoader;
import com.norvovo.jfapplib.misc.JsonUtils;
import com.norvovo.jfapplib.misc.handler.MessageHandler;
import com.norvovo.jfpublib.widge.adapter.DataItemGridAdapter;

import java.util.ArrayList;

public class HotActiveFragment extends JFBaseFragment {

    @BindView(R.id.active_title)
    TextView mTitle;
    @BindView(R.id.active_grid)
    NoScrollGridView mGridView;

    /**
     * Section to display; it stays null until it arrives from the bundle or from setHotSales.
     */
    private IconSection hotSales;
    /**
     * Shared item list that each fill clears and rebuilds.
     */
    private DataItemResult itemResult = new DataItemResult();
    private HotActiveGridAdapter gridAdapter;

    /**
     * 获取布局
     *
     * @return 布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_hot_active;
    }

    /**
     * 初始化传值
     *
     * @param bundle
     */
    @Override
    protected void initArguments(Bundle bundle) {
        // Stored only; the grid is filled in initGridAdapter once the views exist.
        hotSales = (IconSection) bundle.getSerializable("HotSales");
    }

    /**
     * 初始化 View
     *
     * @param rootView 父视图
     * @param savedInstanceState
     */
    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        initGridAdapter();
    }

    /**
     * Fills the grid at once, so the views must be bound, the adapter must exist and the section
     * must be non-null, since setupStatusBar reads its title without a check.
     */
    public void setHotSales(IconSection hotSales) {
        this.hotSales = hotSales;
        setupStatusBar();
    }

    private void setupStatusBar() {
        mTitle.setText(hotSales.itemTitle);
        ArrayList<IconItem> iconItems = hotSales.itemList;
        // A null item list returns after the title is set but before clear, so the grid keeps its
        // previous items.
        if (iconItems == null) {
            return;
        }
        itemResult.clear();
        for (int i = 0; i < iconItems.size(); i++) {
            IconItem iconItem = iconItems.get(i);
            if (iconItem != null) {
                DataItemDetail item = new DataItemDetail();
                // Each non-null icon is stored as JSON, which getView turns back into an IconItem.
                item.setStringValue("active", JsonUtils.toJson(iconItem));
                itemResult.addItem(item);
            }
        }
        gridAdapter.setData(itemResult);
    }

    private void initGridAdapter() {
        // The adapter has to exist before setupStatusBar, which passes the rebuilt list to it.
        gridAdapter = new HotActiveGridAdapter(mGridView, R.layout.layout_gridview_hot_activity, null);
        if (hotSales != null) {
            setupStatusBar();
        }
    }

    private class HotActiveGridAdapter extends DataItemGridAdapter {

        public HotActiveGridAdapter(GridView gv, int itemLayoutId, MessageHandler handler) {
            super(gv, itemLayoutId, handler);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            view = super.getView(position, view, parent);
            // A reused row may still hold the listener of another item, so it is removed before a
            // new one is possibly attached.
            view.setOnClickListener(null);
            ImageView iconView = (ImageView) ViewHolder.findCachedView(view, R.id.active_icon);
            TextView textView = (TextView) ViewHolder.findCachedView(view, R.id.active_name);
            ImageView tagView = (ImageView) ViewHolder.findCachedView(view, R.id.active_tag);
            // Rows with empty or unparsable JSON keep whatever the recycled view was showing.
            String jsonStr = data.getItem(position).getString("active");
            if (!TextUtils.isEmpty(jsonStr)) {
                IconItem iconItem = JsonUtils.fromJson(jsonStr, IconItem.class);
                if (iconItem != null) {
                    GlideImageLoader.load(iconView, iconItem.iconUrl);
                    textView.setText(iconItem.iconName);
                    // The tag image comes from a separate URL field, hotUrl, and loads into its
                    // own view.
                    GlideImageLoader.load(tagView, iconItem.hotUrl);

                    final String redirectUrl = iconItem.redirectUrl;
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is final so the listener can report which grid cell was
                                // tapped, starting from 0 for the first cell.
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // 上报点击位置
                                TrackHelper.trackOperationalLocation(HotActiveFragment.this.getContext(), position);
                                // 打开自定义的Activity
                                JFWebviewActivity.launchJFWebviewActivity(activity, redirectUrl);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }
            }
            return view;
        }

    }

}
