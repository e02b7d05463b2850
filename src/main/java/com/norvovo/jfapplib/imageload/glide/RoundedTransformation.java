/*
 * Glide transformation that center-crops the image to the requested output size. It then draws the
 * result into an ARGB_8888 bitmap as a rounded rectangle filled by a shader over the cropped
 * image, so the area outside the corners is not drawn. The radius is in pixels and defaults to 4.
 */
package com.norvovo.jfapplib.imageload.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 图片圆角变换
 */
public class RoundedTransformation extends BitmapTransformation {
	
	private float radius;

	public RoundedTransformation() {
		this(4);
	}
	public RoundedTransformation(int radius) {
		this.radius = radius;
	}


	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);

		return roundBitmap(pool, bitmap);
	}

	private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
		if (source == null) {
			return null;
		}

		// A pooled bitmap of the same size and config is reused when one is available; ARGB_8888
		// keeps the alpha needed around the corners.
		Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();

		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
		// The same radius is used on both axes, which gives circular corners.
		canvas.drawRoundRect(rectF, radius, radius, paint);
		return result;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {}
}
