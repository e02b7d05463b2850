package com.norvovo.jfapplib.imageload.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.f.a.f;
import com.bumptech.glide.f.e;
import com.bumptech.glide.h.j;
import com.bumptech.glide.i;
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
        // Empty cachePostfix and zero ids or sizes mean no placeholder, error image, cache suffix
        // or size override.
        loadImage(imageView.getContext(), imageView, imageUrl, "", 0, 0, 0, 0, null);
    }
    public static void load(Context context, ImageView imageView, String imageUrl) {
        loadImage(context, imageView, imageUrl, "", 0, 0, 0, 0, null);
    }
    /**
     * The "type" and "radius" keys are read back in applyRequestOptions; here JSONException can
     * only come from put.
     */
    public static void loadRounded(ImageView imageView, String imageUrl, int cornerRadius) {
        try {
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
        // With no URL, no request is made; without a placeholder the view keeps whatever image it
        // had.
        if (TextUtils.isEmpty(imageUrl)) {
            if (placeHolderId > 0) {
                imageView.setImageResource(placeHolderId);
            }
            return;
        }

        i<Drawable> request = com.bumptech.glide.c_2.b(context).a(imageUrl);
        applyRequestOptions(request, imageView, cachePostfix, placeHolderId, errorId, width, height, tags);
    }
    private static void applyRequestOptions(i<Drawable> request, ImageView imageView, String cachePostfix, final int placeHolderId, final int errorId, final int width, final int height, JSONObject tags) {
        if (!j.b()) {
            throw new RuntimeException("Glide must run on main thread");
        }

        e options = new e();
        com.bumptech.glide.load.d.c.c_2 dce = null;

        // 如果加载失败需要显示的图片
        if (errorId > 0) {
            options.b(errorId);
        }
        // 异步下载的过程中需要显示的图片。
        if (placeHolderId > 0) {
            options.a(placeHolderId);
        }
        // 图片缓存时加后缀
        if (!TextUtils.isEmpty(cachePostfix)) {
            options.b(new com.bumptech.glide.g.c_2(cachePostfix));
        }
        //加载指定大小的图片
        if ((width > 0) && (height > 0)) {
            options.a(width, height);
        }

        // If "type" is missing it becomes "circle" with a 10 dp radius; if only "radius" is
        // missing the type is kept and the radius becomes 10 dp.
        if (tags != null) {
            String type = "";
            int radius = 0;
            try {
                type = (String) tags.get("type");
                radius = (int) tags.get("radius");
            } catch (JSONException e1) {
                if (TextUtils.isEmpty(type)) {
                    type = "circle";
                }
                radius = DeviceInfo.dpToPx(10.0F);
            }

            // Any other type applies no shape transformation.
            if (type.equals("circle")) {
                request.a(e.a());
            } else if (type.equals("rounded")) {
                // 圆角图片
                options.a(new RoundedTransformation(radius));
                request.a(options);
            }
        }

        // Runs for every request, after any shape branch, before loading into the view.
        dce = new com.bumptech.glide.load.d.c.c_2();
        request.a(dce.c());
        request.a(imageView);
    }
    public static void loadBitmap(String imageUrl, f<Bitmap> listener) {
        // An empty URL returns without calling the listener at all.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        e options = new e();
        options.b(com.bumptech.glide.load.b.i.a);
        // Caps the decoded bitmap at 1024 x 1024.
        options.a(1024, 1024);

        // Uses the application instance, so the load is not tied to any screen's context.
        com.bumptech.glide.c_2.b(AppMain.getInstance())
            .f()
            .a(imageUrl)
            .a(options)
            .a(listener);
    }
}
