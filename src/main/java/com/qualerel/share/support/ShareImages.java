/*
 * Turns drawable resources into PNG files under a share folder in the cache root, so share code
 * can hand ShareSDK a local image path. getImagePath reuses a file that already exists with
 * non-zero length, and decodes and writes the resource only when the file is missing or empty. An
 * IOException during the write makes it return null instead of a path.
 */
package com.qualerel.share.support;

import android.content.Context;
import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.cache.CacheManager;
import com.qualerel.share.ShareResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class ShareImages {

    public static String getShareDir(Context context) {
        return CacheManager.getInstance(context).createRequest().getRootPath() + "/share/";
    }

    public static String getDefaultImagePath(Context context) {
        return getImagePath(context, ShareResources.ShareImageResources.img_share_default, "img_share.png");
    }

    public static String getImagePath(Context context, int resId, String name) {
        File imageFile = new File(getShareDir(context), name);
        // A zero-length file counts as missing, so the resource is decoded and written again.
        if (!imageFile.exists() || imageFile.length() == 0) {
            Bitmap image = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), resId);
            try {
                saveBitmap(image, imageFile);
            } catch (IOException e) {
                return null;
            }
        }
        return imageFile.getAbsolutePath();
    }

    private static void saveBitmap(Bitmap bitmap, File imageFile) throws IOException {
        if (bitmap == null || bitmap.isRecycled() || imageFile == null) {
            return;
        }
        File parentFile = imageFile.getParentFile();
        // mkdirs runs only when the folder is absent; a false result becomes an IOException, which
        // getImagePath turns into a null return.
        if (!parentFile.exists() && !parentFile.mkdirs()) {
            throw new IOException("Can not mkdirs: " + parentFile);
        }

        FileOutputStream f = new FileOutputStream(imageFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG,
                    100, f);
            f.flush();
        } finally {
            f.close();
        }
    }
}
