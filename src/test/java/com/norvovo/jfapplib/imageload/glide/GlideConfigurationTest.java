/*
 * Checks that starting Glide in the app picks up the module declared in the manifest. That module
 * routes URL loads through the OkHttp loader and points the disk cache at a folder in the app's
 * storage. Glide and the stores are torn down after the test so the next test builds its own.
 */
package com.norvovo.jfapplib.imageload.glide;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.ManagerHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppMain.class)
public class GlideConfigurationTest {

    @After
    public void tearDown() {
        Glide.tearDown();
        ManagerHolder.releaseAll();
    }

    @Test
    public void manifestModuleLoadsImagesThroughOkHttpIntoTheAppCache() {
        Glide glide = Glide.get(AppMain.getInstance());
        // One OkHttp loader in the list is enough; other loaders may be registered too.
        List<ModelLoader<GlideUrl, ?>> loaders = glide.getRegistry().getModelLoaders(new GlideUrl("https://example.com/a.png"));
        boolean okHttp = false;
        for (ModelLoader<GlideUrl, ?> loader : loaders) {
            okHttp |= loader instanceof OkHttpUrlLoader;
        }
        assertTrue(okHttp);
        // The cache path is used as the assertion message so a failure shows it. Only its parent
        // directory has to exist.
        assertTrue(GlideConfiguration.cachePath, GlideConfiguration.cachePath.endsWith("ccjq_glide_cache"));
        assertTrue(new File(GlideConfiguration.cachePath).getParentFile().isDirectory());
    }
}
