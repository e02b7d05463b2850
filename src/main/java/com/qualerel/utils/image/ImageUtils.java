package com.qualerel.utils.image;

import android.graphics.BitmapFactory;

public class ImageUtils {

    /**
     * The largest power of two that keeps both sides of the decoded image at least as large as the
     * requested size. options must hold the bounds from a decode with inJustDecodeBounds.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
