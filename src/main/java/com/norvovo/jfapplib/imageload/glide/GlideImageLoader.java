/*
 * Loads remote images into ImageView instances through Glide. The two load overloads and
 * loadRounded call loadImage. loadImage drops null views and shows only the placeholder for an
 * empty URL. Otherwise it builds a Drawable request, which applyRequestOptions configures from the
 * ids, cache postfix, size and tags before cross-fading it into the view. loadBitmap is a separate
 * path: it uses the application context and hands the bitmap to a caller-supplied target.
 */
package com.norvovo.jfapplib.imageload.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Util;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.device.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GlideImageLoader {
    /**
     * 使用glide 来加载网络图片
     */
    public static void load(ImageView imageView, String imageUrl) {
        loadImage(imageView.getContext(), imageView, imageUrl, "", 0, 0, 0, 0, null);
    }
    public static void load(Context context, ImageView imageView, String imageUrl) {
        loadImage(context, imageView, imageUrl, "", 0, 0, 0, 0, null);
    }
    public static void loadRounded(ImageView imageView, String imageUrl, int cornerRadius) {
        try {
            // Builds the tags that applyRequestOptions reads: cornerRadius 8 gives
            // {"type":"rounded","radius":8}, which ends in RoundedTransformation(8).
            JSONObject tags = new JSONObject();
            tags.put("type", "rounded");
            tags.put("radius", cornerRadius);

            loadImage(imageView.getContext(), imageView, imageUrl, "", 0, 0, 0, 0, tags);
        } catch (JSONException e) {
            AppUtils.logException(e);
        }
    }
    public static void loadImage(Context context, ImageView imageView, String imageUrl, String cachePostfix, final int placeHolderId, final int errorId, final int width, final int height, JSONObject tags) {
        //判断当前传进来的ImageView是否为空，如果为空，直接退出
        if (imageView == null) {
            return;
        }
        // Both null and "" count as empty; a placeholder id of 0 or less leaves the view
        // unchanged.
        if (TextUtils.isEmpty(imageUrl)) {
            if (placeHolderId > 0) {
                imageView.setImageResource(placeHolderId);
            }
            return;
        }

        RequestBuilder<Drawable> request = Glide.with(context).load(imageUrl);
        applyRequestOptions(request, imageView, cachePostfix, placeHolderId, errorId, width, height, tags);
    }
    private static void applyRequestOptions(RequestBuilder<Drawable> request, ImageView imageView, String cachePostfix, final int placeHolderId, final int errorId, final int width, final int height, JSONObject tags) {
        // A call from a background thread fails here with an unchecked exception, before any
        // option is built.
        if (!Util.isOnMainThread()) {
            throw new RuntimeException("Glide must run on main thread");
        }

        RequestOptions options = new RequestOptions();
        DrawableTransitionOptions dce = null;

        // 如果加载失败需要显示的图片
        if (errorId > 0) {
            options.error(errorId);
        }
        // 异步下载的过程中需要显示的图片。
        if (placeHolderId > 0) {
            options.placeholder(placeHolderId);
        }
        // 图片缓存时加后缀
        if (!TextUtils.isEmpty(cachePostfix)) {
            // A different postfix gives the same URL a separate cache entry, so changing it forces
            // a fresh load.
            options.signature(new ObjectKey(cachePostfix));
        }
        //加载指定大小的图片
        if ((width > 0) && (height > 0)) {
            // Applied only when both sides are positive, so 200 by 0 keeps Glide's own sizing.
            options.override(width, height);
        }

        if (tags != null) {
            String type = "";
            int radius = 0;
            // A missing key makes get throw. Without "type", the type falls back to "circle" and
            // the radius to 10 dp. With "type" present but no "radius", the type is kept and only
            // the radius falls back.
            try {
                type = (String) tags.get("type");
                radius = (int) tags.get("radius");
            } catch (JSONException e1) {
                if (TextUtils.isEmpty(type)) {
                    type = "circle";
                }
                radius = DeviceInfo.dpToPx(10.0F);
            }

            // Any type other than "circle" or "rounded" adds no transformation.
            if (type.equals("circle")) {
                request.apply(RequestOptions.circleCropTransform());
            } else if (type.equals("rounded")) {
                // 圆角图片
                options.transform(new RoundedTransformation(radius));
                request.apply(options);
            }
        }
        request.apply(options);

        // The cross-fade is set on every request, after the options and before into starts the
        // load.
        dce = new DrawableTransitionOptions();
        request.transition(dce.crossFade());
        request.into(imageView);
    }
    public static void loadBitmap(String imageUrl, SimpleTarget<Bitmap> listener) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        // Caps the decoded bitmap at 1024 by 1024 pixels; DiskCacheStrategy.ALL keeps both the
        // fetched data and the decoded result on disk.
        options.override(1024, 1024);

        Glide.with(AppMain.getInstance())
            .asBitmap()
            .load(imageUrl)
            .apply(options)
            .into(listener);
    }
}
