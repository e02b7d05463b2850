/*
 * Shows an "about" section from a GuideSection: a title, a subtitle, a clickable banner and a grid
 * of image tiles. The section comes from the bundle key "AboutUs" or from setAboutUs, and both
 * paths end in renderAboutUs. initViews builds the grid adapter before the first render, because
 * rendering hands the rebuilt item list to that adapter. Each grid entry carries its banner as a
 * JSON string plus an isSmall flag, and the inner adapter reads these back to size and fill each
 * tile.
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
import com.ly.fn.ins.android.tcjf.app.net.api.c.EventBanner;
import com.ly.fn.ins.android.tcjf.app.net.api.c.GuideSection;
import com.norvovo.jfpublib.widge.viewholder.ViewHolder;
import com.ly.fn.ins.android.views.NoScrollGridView;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfapplib.imageload.glide.GlideImageLoader;
import com.norvovo.jfapplib.misc.JsonUtils;
import com.norvovo.jfapplib.misc.handler.MessageHandler;
import com.norvovo.jfapplib.widges.imageview.LibImageView;
import com.norvovo.jfpublib.widge.adapter.DataItemGridAdapter;

import java.util.ArrayList;

public class AboutDebitFragment extends JFBaseFragment {

    @BindView(R.id.about_us_title)
    TextView mTitleView;
    @BindView(R.id.about_us_sub_title)
    TextView mSubTitleView;
    @BindView(R.id.about_us_banner)
    LibImageView mBannerView;
    @BindView(R.id.about_us_grid)
    NoScrollGridView mGridView;

    /**
     * Current section; null means nothing has been rendered yet.
     */
    private GuideSection aboutUs;
    /**
     * Reused item list, cleared and refilled on each render rather than replaced.
     */
    private DataItemResult itemResult = new DataItemResult();
    private AboutDebitGridAdapter gridAdapter;

    /**
     * 获取布局
     *
     * @return 布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_about_debit;
    }

    /**
     * 初始化传值
     *
     * @param bundle
     */
    @Override
    protected void initArguments(Bundle bundle) {
        // Only reads the section; it is drawn later, when initViews calls renderAboutUs.
        aboutUs = (GuideSection) bundle.getSerializable("AboutUs");
    }

    /**
     * 初始化 View
     *
     * @param rootView 父视图
     * @param savedInstanceState
     */
    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        setupStatusBar();
    }

    /**
     * Creates the grid adapter with no message handler, then renders whatever section
     * initArguments stored.
     */
    private void setupStatusBar() {
        gridAdapter = new AboutDebitGridAdapter(mGridView, R.layout.layout_gridview_about_us, null);
        renderAboutUs();
    }

    /**
     * Renders at once, so it needs the views bound and gridAdapter created, which means after
     * initViews has run.
     */
    public void setAboutUs(GuideSection aboutUs) {
        this.aboutUs = aboutUs;
        renderAboutUs();
    }

    /**
     * Returns without touching the views when no section is set, so the layout keeps its default
     * content.
     */
    private void renderAboutUs() {
        if (aboutUs == null) {
            return;
        }
        adjustBannerHeight();
        mTitleView.setText(aboutUs.itemTitle);
        mSubTitleView.setText(aboutUs.itemSubTitle);
        GlideImageLoader.load(mBannerView, aboutUs.imgUrl);
        // Without a redirect URL the listener is removed at the else branch, so a banner from an
        // earlier section does not keep opening the old link.
        if (!TextUtils.isEmpty(aboutUs.redirectUrl)) {
            mBannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    JFWebviewActivity.launchJFWebviewActivity(activity, aboutUs.redirectUrl);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mBannerView.setOnClickListener(null);
        }

        ArrayList<EventBanner> bannerList = aboutUs.itemList;
        // A missing item list returns before clear, so the grid keeps the items from the previous
        // render.
        if (bannerList == null) {
            return;
        }
        // Clearing first keeps repeated renders from adding the same banners twice.
        itemResult.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            EventBanner banner = bannerList.get(i);
            if (banner != null) {
                DataItemDetail item = new DataItemDetail();
                // The banner travels as JSON because DataItemDetail stores plain values; getView
                // parses it back into an EventBanner.
                item.setStringValue("aboutUs", JsonUtils.toJson(banner));
                // The section-wide size flag is copied onto every item because the adapter only
                // sees single items.
                item.setBooleanValue("isSmall", aboutUs.isSmallDisplay());
                itemResult.addItem(item);
            }
        }
        gridAdapter.setData(itemResult);
    }

    private void adjustBannerHeight() {
        // Picks 63 dp for a small display and 90 dp otherwise, then converts that to pixels for
        // the layout height.
        int height = DeviceInfo.dpToPx(aboutUs.isSmallDisplay() ? 63.0F : 90.0F);
        ViewGroup.LayoutParams layoutParams = mBannerView.getLayoutParams();
        layoutParams.height = height;
        mBannerView.setLayoutParams(layoutParams);
    }


    /**
     * Grid adapter that sizes each tile's icon and wires its click from the item's stored JSON.
     */
    private class AboutDebitGridAdapter extends DataItemGridAdapter {

        public AboutDebitGridAdapter(GridView gv, int itemLayoutId, MessageHandler handler) {
            super(gv, itemLayoutId, handler);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The base adapter inflates or reuses the row view; only the icon and the click are
            // adjusted here.
            view = super.getView(position, view, parent);
            ImageView iconView = (ImageView) ViewHolder.findCachedView(view, R.id.about_us_icon);
            DataItemDetail item = data.getItem(position);
            // Small sections get 53 dp icons and the rest 87 dp; the flag comes from the item, not
            // from the fragment.
            int height = DeviceInfo.dpToPx(item.getBoolean("isSmall") ? 53.0F : 87.0F);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.height = height;
            iconView.setLayoutParams(layoutParams);
            String aboutUsJson = item.getString("aboutUs");
            // Items with empty or unparsable JSON skip loading the image and setting the click.
            if (!TextUtils.isEmpty(aboutUsJson)) {
                EventBanner aboutUs = JsonUtils.fromJson(aboutUsJson, EventBanner.class);
                if (aboutUs != null) {
                    GlideImageLoader.load(iconView, aboutUs.imgUrl);

                    final String redirectUrl = aboutUs.redirectUrl;
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                JFWebviewActivity.launchJFWebviewActivity(activity, redirectUrl);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    } else {
                        view.setOnClickListener(null);
                        // setOnClickListener makes a view clickable even when the listener is
                        // null, so clickable is turned off afterward.
                        view.setClickable(false);
                    }
                }
            }
            return view;
        }
    }

}
