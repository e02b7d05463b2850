/*
 * Builds an auto-advancing image banner. initView creates the ViewPager and dot indicator,
 * setLoopData fills the pager from the item list, and startLoop posts a main-thread task that
 * advances one page every loop_ms milliseconds, wrapping from the last page to the first. Slide
 * duration and the scale effect must be set before initView, which reads them only when it builds
 * the pager. Images are never loaded here; each page and each background is handed to the
 * OnLoadImageViewListener. An optional BannerBgContainer follows the selected page through the
 * indicator's secondary listener.
 */
package com.norvovo.jfpublib.widge.loopbanner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfo;
import com.norvovo.jfapplib.widges.loopviewpager.LoopCircleIndicator;
import com.norvovo.jfpublib.widge.loopbanner.entity.BannerItem;
import com.norvovo.jfpublib.widge.loopbanner.listener.BannerItemClickListener;
import com.norvovo.jfpublib.widge.loopbanner.model.LoopItem;
import com.norvovo.jfpublib.widge.loopbanner.view.BannerBgContainer;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 自动轮播图：ViewPager + 圆点指示器，每隔 loop_ms 毫秒切到下一页（最后一页之后回到第一页）
 */
public class LoopLayout extends FrameLayout {
    /**
     * Delay between automatic advances, in ms. It is read each time the task is posted, so a
     * change applies from the next post.
     */
    private int loop_ms = 3000;
    private int loop_duration = 400;
    private boolean scaleAnimation;
    private LoopStyle loop_style = LoopStyle.Empty;
    private IndicatorLocation indicatorLocation = IndicatorLocation.Center;

    private ViewPager viewPager;
    private LoopCircleIndicator indicator;
    private BannerBgContainer bannerBgContainer;
    private OnLoadImageViewListener onLoadImageViewListener;
    private BannerItemClickListener onBannerItemClickListener;
    private final ArrayList<LoopItem> loopItems = new ArrayList<>();
    /**
     * Uses the main looper, so the loop task runs on the UI thread, where the pager can be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checked by the task as well as cleared by stopLoop, so once looping is off the task neither
     * moves the pager nor reposts itself.
     */
    private boolean looping;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            // With fewer than two items there is nothing to rotate and the task stops rescheduling
            // itself; startLoop must be called again after more data arrives.
            if (!looping || viewPager == null || loopItems.size() < 2) {
                return;
            }
            // Wraps around: with 4 items, the page after page 3 is (3 + 1) % 4 = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % loopItems.size(), true);
            handler.postDelayed(this, loop_ms);
        }
    };

    public LoopLayout(Context context) {
        super(context);
    }

    public LoopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoop_ms(int loop_ms) {
        this.loop_ms = loop_ms;
    }

    /**
     * Duration of the slide between two pages, in ms.
     */
    public void setLoop_duration(int loop_duration) {
        this.loop_duration = loop_duration;
    }

    /**
     * true: pages beside the current one are drawn slightly smaller.
     */
    public void setScaleAnimation(boolean scaleAnimation) {
        this.scaleAnimation = scaleAnimation;
    }

    public void setLoop_style(LoopStyle loop_style) {
        this.loop_style = loop_style;
    }

    public void setIndicatorLocation(IndicatorLocation indicatorLocation) {
        this.indicatorLocation = indicatorLocation;
    }

    /**
     * Builds the pager and the indicator with the settings made so far.
     */
    public void initView(Activity activity) {
        // Clears any earlier pager and indicator, so initView can be called again to rebuild with
        // new settings.
        removeAllViews();
        viewPager = new ViewPager(activity);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Runs before any page change, so every slide, automatic or requested through
        // setCurrentItem, takes loop_duration.
        setScrollDuration(viewPager, loop_duration);
        if (scaleAnimation) {
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Position 0 is the centred page and stays at full size. A page one or more
                    // widths away is scaled to 90%, and position -0.5 gives 0.95.
                    float scale = 1 - Math.min(1, Math.abs(position)) * 0.1f;
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
            });
        }
        indicator = new LoopCircleIndicator(activity, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(16));
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = DeviceInfo.dpToPx(8);
        addView(indicator, params);
    }

    public void setOnLoadImageViewListener(OnLoadImageViewListener listener) {
        this.onLoadImageViewListener = listener;
    }

    public void setOnBannerItemClickListener(BannerItemClickListener listener) {
        this.onBannerItemClickListener = listener;
    }

    public void setLoopData(ArrayList<BannerItem> items) {
        loopItems.clear();
        // A null list simply leaves the banner empty.
        if (items != null) {
            loopItems.addAll(items);
        }
        // Before initView there is no pager, so the items are kept but appear only when
        // setLoopData is called again after initView.
        if (viewPager == null) {
            return;
        }
        // A fresh adapter is set each time, so the pager rebuilds all pages for the new list.
        viewPager.setAdapter(new LoopAdapter());
        indicator.setData(loopItems.size());
        indicator.setViewPager(viewPager);
        // A single item needs no dots.
        indicator.setVisibility(loopItems.size() > 1 ? View.VISIBLE : View.GONE);
        // The indicator owns the pager's single listener; the background follows through it.
        indicator.setSecondaryListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (bannerBgContainer != null) {
                    bannerBgContainer.showPosition(position);
                }
            }
        });
    }

    public void setBannerBgContainer(BannerBgContainer container) {
        this.bannerBgContainer = container;
        // Loads the backgrounds with the image loader set so far, so setOnLoadImageViewListener
        // and the container's setBannerData must come first.
        container.loadImages(onLoadImageViewListener);
        // Shows the background of the current page, so it matches before the first page change.
        container.showPosition(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    public void startLoop() {
        looping = true;
        // Removing the pending task first keeps at most one in the queue, so calling startLoop
        // twice does not double the speed.
        handler.removeCallbacks(loopTask);
        handler.postDelayed(loopTask, loop_ms);
    }

    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(loopTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posting when the view leaves the window, so the handler does not keep advancing a
        // detached pager.
        stopLoop();
        super.onDetachedFromWindow();
    }

    public int getCurrentPosition() {
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    /**
     * Replaces ViewPager's private mScroller field, by reflection, with a Scroller that ignores
     * the requested duration and always uses the given one. If the field cannot be reached, the
     * exception goes to AppUtils.logException and the pager keeps its default scroller.
     */
    private static void setScrollDuration(ViewPager pager, final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, new Scroller(pager.getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return loopItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a new ImageView, and destroyItem removes it again, so pages are
            // rebuilt as the pager drops and recreates them.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (onLoadImageViewListener != null) {
                onLoadImageViewListener.onLoadImageView(imageView, loopItems.get(position).getImageData());
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        // position is captured for this page view; the listener gets it together
                        // with the whole item list.
                        onBannerItemClickListener.onItemClick(position, loopItems);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
