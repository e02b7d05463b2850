/*
 * Glide module that sets defaults and swaps in the network loader. applyOptions makes RGB_565 the
 * default decode format, disallows hardware bitmaps on Oreo, and points the disk cache at a
 * directory named from the product name. registerComponents replaces the GlideUrl-to-InputStream
 * loader with one backed by the OkHttp client from ImageHttpClientFactory.
 */
package com.norvovo.jfapplib.imageload.glide;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.norvovo.jfapplib.config.AppConfig;
import com.norvovo.jfapplib.misc.AndroidVersion;
import com.norvovo.jfapplib.misc.StorageUtils;

import java.io.InputStream;

public class GlideConfiguration implements GlideModule {
    /**
     * 100 * 1000 * 1000 is 100,000,000 bytes, which is about 95.4 MiB.
     */
    private static final int CACHE_SIZE = 100 * 1000 * 1000;// 100MB

    private static final String GLIDE_CACHE_PATH = AppConfig.productName + "_glide_cache";
    /**
     * Resolved once at class load, so the directory depends on the value AppConfig.productName has
     * at that moment.
     */
    public static String cachePath = StorageUtils.getClientFile(GLIDE_CACHE_PATH).getPath();

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
     */
    private static final DecodeFormat DEFAULT_DECODE_FORMAT = DecodeFormat.PREFER_RGB_565;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        RequestOptions requestOptions = new RequestOptions();
        builder.setDefaultRequestOptions(requestOptions.format(DEFAULT_DECODE_FORMAT));
        if (AndroidVersion.isOreo()) {
            requestOptions.disallowHardwareConfig();
        }
        builder.setDiskCache(new DiskLruCacheFactory(cachePath, CACHE_SIZE));
    }
    /**
     * 使用OKhttp3 重新load网络图片。
     *
     * @param context 上下文对象
     * @param glide glide Class
     * @param registry registry类
     */
    @Override 
    public void registerComponents(Context context, Glide glide, Registry registry) {

OkHttpClient client = ImageHttpClientFactory.createClient();

        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(client));
    }
}
