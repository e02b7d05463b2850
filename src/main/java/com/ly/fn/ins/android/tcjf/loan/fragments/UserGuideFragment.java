/*
 * Shows a grid of guide images, each opening its redirect address in JFWebviewActivity when
 * tapped. An EventBannerList arrives either as the "userGuide" Serializable argument or through
 * setUserGuide. setupStatusBar turns each non-null item of its itemList into a DataItemDetail
 * holding that item as JSON under the key "userGuide", then hands the result to the adapter.
 * UserGuideAdapter parses that JSON back for each cell to load the image and set the click
 * handler. setupStatusBar uses guideAdapter, which initAdapter creates during initViews, so
 * setUserGuide needs the views to be set up first.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBaseFragment;
import com.ly.fn.ins.android.tcjf.app.net.api.c.EventBannerItem;
import com.ly.fn.ins.android.tcjf.app.net.api.c.EventBannerList;
import com.norvovo.jfpublib.widge.viewholder.ViewHolder;
import com.ly.fn.ins.android.views.NoScrollGridView;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;
import com.norvovo.jfapplib.imageload.glide.GlideImageLoader;
import com.norvovo.jfapplib.misc.JsonUtils;
import com.norvovo.jfapplib.misc.handler.MessageHandler;
import com.norvovo.jfapplib.widges.imageview.LibImageView;
import com.norvovo.jfpublib.widge.adapter.DataItemGridAdapter;

import java.util.ArrayList;

public class UserGuideFragment extends JFBaseFragment {

    @BindView(R.id.user_guide_grid)
    NoScrollGridView mGridView;

    private EventBannerList userGuide;

    private UserGuideAdapter guideAdapter;
    /**
     * One DataItemResult instance is reused; setupStatusBar clears it before each refill, so
     * repeated calls replace the items rather than append to them.
     */
    private DataItemResult itemResult = new DataItemResult();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_user_guide;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        Bundle bundle = arguments;
        userGuide = (EventBannerList) bundle.getSerializable("userGuide");
    }

    @Override
    protected void initViews(View layout, Bundle savedInstanceState) {

        initAdapter();
    }

    public void setUserGuide(EventBannerList userGuide) {
        this.userGuide = userGuide;

        setupStatusBar();
    }

    private void setupStatusBar() {

        ArrayList<EventBannerItem> itemList = userGuide.itemList;
        // A null itemList leaves the grid's current data untouched, while an empty list clears it
        // and leaves no cells.
        if (itemList == null) {
            return;
        }
        itemResult.clear();

        for (int i = 0; i < itemList.size(); i++) {
            EventBannerItem item = itemList.get(i);

            // Null items are skipped, so a list of three with one null gives two cells.
            if (item != null) {
                DataItemDetail itemDetail = new DataItemDetail();
                itemDetail.setStringValue("userGuide", JsonUtils.toJson(item));
                itemResult.addItem(itemDetail);
            }

        }

        guideAdapter.setData(itemResult);
    }

    private void initAdapter() {
        // Created with no MessageHandler, and filled right away from the argument data.
        guideAdapter = new UserGuideAdapter(mGridView, R.layout.layout_gridview_user_guide, null);

        setupStatusBar();
    }

    private class UserGuideAdapter extends DataItemGridAdapter {

        public UserGuideAdapter(GridView gridView, int itemLayout, MessageHandler messageHandler) {
            super(gridView, itemLayout, messageHandler);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            LibImageView itemImge = (LibImageView) ViewHolder.findCachedView(view, R.id.user_guide_img);

            DataItemDetail item = this.data.getItem(position);

            String guideStr = item.getString("userGuide");
            // Nothing is loaded or wired for a cell whose stored JSON is empty or parses to null.
            if (!TextUtils.isEmpty(guideStr)) {
                EventBannerItem bannerItem = JsonUtils.fromJson(guideStr, EventBannerItem.class);
                if (bannerItem != null) {
                    String imgUrl = bannerItem.imgUrl;
                    GlideImageLoader.load(itemImge, imgUrl);

                    String linkUrl = bannerItem.redirectUrl;
                    // Clearing the listener and clickability first means a recycled cell that last
                    // showed an item with a link does not keep that link when the new item has
                    // none.
                    view.setOnClickListener(null);
                    view.setClickable(false);
                    if (!TextUtils.isEmpty(linkUrl)) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // linkUrl is captured per item, so each cell opens its own
                                // redirect address.
                                JFWebviewActivity.launchJFWebviewActivity(activity, linkUrl);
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
