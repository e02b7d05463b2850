/*
 * Drives a LoopLayout banner inside a Robolectric activity through one page change. Two items are
 * loaded, a BannerBgContainer behind the banner follows the change, and a click on a page is
 * reported. Both views sit in a 400 by 200 FrameLayout that is measured and laid out by hand,
 * because nothing draws in the test. The loop interval is 3000 ms and the main looper is advanced
 * 3500 ms, which crosses one switch. The image-load listener collects every object handed to it,
 * from both the banner and the background.
 */
package com.norvovo.jfpublib.widge.loopbanner;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvovo.jfpublib.widge.loopbanner.entity.BannerItem;
import com.norvovo.jfpublib.widge.loopbanner.listener.OnBannerItemClickListener;
import com.norvovo.jfpublib.widge.loopbanner.model.LoopItem;
import com.norvovo.jfpublib.widge.loopbanner.view.BannerBgContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoopLayoutTest {

    @Test
    public void bannerLoadsLoopsFollowsWithTheBackgroundAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        final LoopLayout loop = new LoopLayout(activity);
        BannerBgContainer bg = new BannerBgContainer(activity);
        // The background is added first, so it sits under the banner in the same frame.
        root.addView(bg, new FrameLayout.LayoutParams(400, 200));
        root.addView(loop, new FrameLayout.LayoutParams(400, 200));
        activity.setContentView(root);

        final List<Object> loaded = new ArrayList<>();
        final int[] clicked = {-1};
        // Each page shows for 3000 ms, so the later 3500 ms idle moves the banner forward by one
        // page, from 0 to 1.
        loop.setLoop_ms(3000);
        loop.setLoop_style(LoopStyle.Empty);
        loop.setIndicatorLocation(IndicatorLocation.Center);
        loop.initView(activity);
        loop.setOnLoadImageViewListener(new OnLoadImageViewListener() {
            @Override
            public void onLoadImageView(ImageView imageView, Object obj) {
                loaded.add(obj);
            }
        });
        loop.setOnBannerItemClickListener(new OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<LoopItem> loopItems) {
                clicked[0] = position;
                // Two BannerItems were given, so the click hands over a list of two loop items.
                assertEquals(2, loopItems.size());
            }
        });
        ArrayList<BannerItem> items = new ArrayList<>();
        items.add(new BannerItem("a.png", ""));
        items.add(new BannerItem("b.png", ""));
        loop.setLoopData(items);
        bg.setBannerData(activity, new ArrayList<Object>(Arrays.asList("bg-a.png", "bg-b.png")));
        // The container is linked after both data sets are in, so a page change can switch the
        // visibility of its children.
        loop.setBannerBgContainer(bg);
        // Measuring and laying out by hand gives the views real sizes without a draw pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 200);
        loop.startLoop();
        ShadowLooper.idleMainLooper();

        assertEquals(0, loop.getCurrentPosition());
        assertEquals(View.VISIBLE, bg.getChildAt(0).getVisibility());
        // 3500 ms crosses one 3000 ms interval: page 1 becomes current, background child 1 turns
        // visible and child 0 turns invisible.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(1, loop.getCurrentPosition());
        assertEquals(View.VISIBLE, bg.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, bg.getChildAt(0).getVisibility());
        // The listener was called for both banner images and both background images.
        assertTrue(loaded.containsAll(Arrays.asList("a.png", "b.png", "bg-a.png", "bg-b.png")));

        // Child 1 of the banner's first child is taken as the page view for item 1, so the click
        // must report position 1.
        ImageView page = (ImageView) ((android.view.ViewGroup) loop.getChildAt(0)).getChildAt(1);
        page.performClick();
        assertEquals(1, clicked[0]);
    }
}
