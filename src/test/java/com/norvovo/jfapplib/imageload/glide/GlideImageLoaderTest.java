/*
 * Checks that GlideImageLoader puts the placeholder drawable on the view at once, before any
 * network answer. This is tested both for a plain load and with a shape tag object.
 */
package com.norvovo.jfapplib.imageload.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.ManagerHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppMain.class)
public class GlideImageLoaderTest {

    @After
    public void tearDown() {
        Glide.tearDown();
        ManagerHolder.releaseAll();
    }

    @Test
    public void placeholderShowsWhileLoadingWithAndWithoutShapeTags() {
        ImageView plain = new ImageView(AppMain.getInstance());
        // The address is a local port where nothing should answer, so only the placeholder can end
        // up on the view. The zero sizes and null tags ask for no extra shaping.
        GlideImageLoader.loadImage(AppMain.getInstance(), plain, "http://127.0.0.1:1/a.png", "", android.R.drawable.ic_delete, 0, 0, 0, null);
        assertNotNull(plain.getDrawable());

        // Tags without a type give a circle crop: the placeholder still shows.
        ImageView circle = new ImageView(AppMain.getInstance());
        GlideImageLoader.loadImage(AppMain.getInstance(), circle, "http://127.0.0.1:1/b.png", "", android.R.drawable.ic_delete, 0, 0, 0, new org.json.JSONObject());
        assertNotNull(circle.getDrawable());
    }
}
