/*
 * Turns a list of banner items into ViewPager pages, with one full-size ImageView per item. Each
 * page's image is loaded by Glide from the item's image address. A tap on an image records a
 * tracking event with the page position, then opens the item's redirect address in a web view
 * screen. instantiateItem builds each page, adds it to the container and returns the ImageView as
 * the page key. isViewFromObject matches pages by identity and destroyItem removes them.
 */
package com.ly.fn.ins.android.tcjf.me.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ly.fn.ins.android.tcjf.app.track.TrackHelper;
import com.ly.fn.ins.android.tcjf.me.model.SlideItem;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;

    private List<SlideItem> banners;

    public BannerPagerAdapter(Context context, List<SlideItem> banners) {
        this.context = context;
        this.banners = banners;
    }

    /**
     * Only swaps the list reference. The pager rebuilds its pages after notifyDataSetChanged is
     * called on this adapter.
     */
    public void setBanners(List<SlideItem> banners) {
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // banners must be non-null here; an empty list gives a pager with no pages.
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final SlideItem banner = banners.get(position);
        ImageView image = new ImageView(context);
        // FIT_XY stretches the image to fill the page in both directions, without keeping its
        // aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(banner.imgUrl).apply(new RequestOptions()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // position is final, so each listener reports the index of the page it was created
                // for.
                TrackHelper.trackUsercenterBanner(context, position);
                // The cast requires the adapter's context to be an Activity.
                JFWebviewActivity.launchJFWebviewActivity((Activity) context, banner.redirectUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The page has to be added to the container before it is returned, because the pager only
        // gets the key back.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
