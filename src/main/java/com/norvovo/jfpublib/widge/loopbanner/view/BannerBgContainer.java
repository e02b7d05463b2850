/*
 * Stacks one full-size ImageView per background entry and keeps one of them visible at a time.
 * setBannerData builds the views, loadImages passes each view with its data to the image loader,
 * and showPosition switches visibility as the banner page changes. LoopLayout calls loadImages and
 * showPosition.
 */
package com.norvovo.jfpublib.widge.loopbanner.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvovo.jfpublib.widge.loopbanner.OnLoadImageViewListener;

import java.util.ArrayList;

/**
 * 轮播图背后的背景层：每个条目一张背景图，跟随轮播页切换显示
 */
public class BannerBgContainer extends FrameLayout {
    private final ArrayList<ImageView> bgViews = new ArrayList<>();
    private ArrayList<Object> bgData = new ArrayList<>();

    public BannerBgContainer(Context context) {
        super(context);
    }

    public BannerBgContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One full-size background per entry; only the first is visible until a page is selected.
     */
    public void setBannerData(Activity activity, ArrayList<Object> data) {
        removeAllViews();
        bgViews.clear();
        // A null list becomes an empty one, so loadImages and showPosition then have nothing to
        // do.
        bgData = data == null ? new ArrayList<Object>() : data;
        for (int i = 0; i < bgData.size(); i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // INVISIBLE rather than GONE keeps every view laid out at full size, ready to be
            // shown.
            imageView.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            bgViews.add(imageView);
        }
    }

    /**
     * Loads every background through the banner's image loader.
     */
    public void loadImages(OnLoadImageViewListener listener) {
        if (listener == null) {
            return;
        }
        for (int i = 0; i < bgViews.size(); i++) {
            // Null entries are skipped, and their views stay empty.
            if (bgData.get(i) != null) {
                listener.onLoadImageView(bgViews.get(i), bgData.get(i));
            }
        }
    }

    /**
     * Shows the background of the selected page.
     */
    public void showPosition(int position) {
        for (int i = 0; i < bgViews.size(); i++) {
            // A position outside the list hides every background.
            bgViews.get(i).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
