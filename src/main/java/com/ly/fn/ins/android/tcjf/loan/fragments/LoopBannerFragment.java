/*
 * Shows a self-advancing image carousel with a linked background container, fed by lists the host
 * passes in through the setters. initViews first checks that both the carousel list and the
 * background list are non-empty. It then configures the LoopLayout, wraps each non-null carousel
 * entry as a BannerItem, hands image loading to Glide, attaches the click listener, links the
 * BannerBgContainer and starts the loop. The setters only store references, so they affect the
 * display only if called before initViews runs.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBaseFragment;
import com.norvovo.jfpublib.widge.loopbanner.IndicatorLocation;
import com.norvovo.jfpublib.widge.loopbanner.LoopStyle;
import com.norvovo.jfpublib.widge.loopbanner.LoopLayout;
import com.norvovo.jfpublib.widge.loopbanner.OnLoadImageViewListener;
import com.norvovo.jfpublib.widge.loopbanner.entity.BannerItem;
import com.norvovo.jfpublib.widge.loopbanner.listener.BannerItemClickListener;
import com.norvovo.jfpublib.widge.loopbanner.view.BannerBgContainer;

import java.util.ArrayList;

public class LoopBannerFragment extends JFBaseFragment {

    private LoopLayout loopLayout;
    private BannerBgContainer bannerBgContainer;

    private ArrayList<String> titles;
    private ArrayList<Object> loopItems;
    private ArrayList<Object> bannerBgItems;
    private BannerItemClickListener itemClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_layout_loop_banner;
    }

    /**
     * Stores the list reference as given; each entry is later passed unchanged to Glide's load for
     * its slide.
     */
    public void setLoopItems(ArrayList<Object> loopItems) {
        this.loopItems = loopItems;
    }

    public void setBannerBgItems(ArrayList<Object> bannerBgItems) {
        this.bannerBgItems = bannerBgItems;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public void setItemClickListener(BannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void initViews(View layout, Bundle savedInstanceState) {

        // If either list is null or empty the method returns before any view is looked up, so
        // loopLayout and bannerBgContainer stay null and no carousel is started.
        if (this.loopItems == null || this.loopItems.size() < 1) {
            return;
        }

        if (this.bannerBgItems == null || this.bannerBgItems.size() < 1) {
            return;
        }

        loopLayout = (LoopLayout) findView(R.id.loop_layout);
        bannerBgContainer = (BannerBgContainer) findView(R.id.banner_bg_container);

        loopLayout.setLoop_ms(3000);
        loopLayout.setLoop_duration(400);
        loopLayout.setScaleAnimation(true);
        loopLayout.setLoop_style(LoopStyle.Empty);
        loopLayout.setIndicatorLocation(IndicatorLocation.Center);

        // 初始化视图
        loopLayout.initView(getActivity());

        ArrayList<BannerItem> bannerItems = new ArrayList<>();

        // Null entries are skipped, so a list of a, null, b yields two BannerItems; each gets an
        // empty string as its second argument.
        for (int i = 0; i < loopItems.size(); i++) {

            Object imgUrl = loopItems.get(i);

            if (imgUrl != null) {
                BannerItem bannerItem = new BannerItem(loopItems.get(i), "");
                bannerItems.add(bannerItem);
            }
        }

        loopLayout.setOnLoadImageViewListener(new OnLoadImageViewListener() {
            @Override
            public void onLoadImageView(ImageView imageView, Object obj) {
                // Loads whatever object the BannerItem carries into the ImageView that LoopLayout
                // supplies, using that view's context.
                Glide.with(imageView.getContext()).load(obj).into(imageView);
            }
        });

        // 监听条目点击回调接口
        loopLayout.setOnBannerItemClickListener(this.itemClickListener);

        // 提供数据
        loopLayout.setLoopData(bannerItems);

        // 动态配置BannerBgContainer
        bannerBgContainer.setBannerData(getActivity(), this.bannerBgItems);

        // The container is linked after the carousel and the container both have their data, and
        // before startLoop runs.
        loopLayout.setBannerBgContainer(bannerBgContainer);

        // 开始轮播
        loopLayout.startLoop();
    }

    @Override
    protected void initArguments(Bundle arguments) {

    }
}
