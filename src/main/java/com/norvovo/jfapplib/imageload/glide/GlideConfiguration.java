package com.norvovo.jfapplib.imageload.glide;

import android.content.Context;

import c.u;

import com.bumptech.glide.d_2;
import com.bumptech.glide.f.e;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.b.b.d;
import com.norvovo.jfapplib.config.AppConfig;
import com.norvovo.jfapplib.misc.AndroidVersion;
import com.norvovo.jfapplib.misc.StorageUtils;

import java.io.InputStream;

public class GlideConfiguration implements com.bumptech.glide.d.c_2 {
    /**
     * 100 * 1000 * 1000 = 100,000,000 bytes, a decimal 100 MB.
     */
    private static final int CACHE_SIZE = 100 * 1000 * 1000;// 100MB

    private static final String GLIDE_CACHE_PATH = AppConfig.productName + "_glide_cache";
    /**
     * Computed once at class load; with productName "ccjq" the name is "ccjq_glide_cache".
     */
    public static String cachePath = StorageUtils.getClientFile(GLIDE_CACHE_PATH).getPath();

    private static final com.bumptech.glide.load.b_2 DEFAULT_DECODE_FORMAT = com.bumptech.glide.load.b_2.PREFER_RGB_565;

    @Override
    public void applyOptions(Context context, d_2 builder) {
        e requestOptions = new e();
        builder.a(requestOptions.a(DEFAULT_DECODE_FORMAT));
        if (AndroidVersion.isOreo()) {
            requestOptions.e();
        }
        // Built from cachePath and CACHE_SIZE.
        builder.a(new d(cachePath, CACHE_SIZE));
    }
    /**
     * 使用OKhttp3 重新load网络图片。
     *
     * @param context 上下文对象
     * @param glide glide Class
     * @param registry registry类
     */
    @Override 
    public void registerComponents(Context context, com.bumptech.glide.c_2 glide, h_2 registry) {

// Image requests use this client, so its 20-second timeouts apply to every image load.
u client = ImageHttpClientFactory.createClient();

        registry.b(com.bumptech.glide.load.c.g.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.b_2.a_2(client));
    }
}
