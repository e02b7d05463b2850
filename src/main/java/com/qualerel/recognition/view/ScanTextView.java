/*
 * Draws the TextView text rotated 90 degrees clockwise about the point at 40% of measured width
 * and height, e.g. 250x100 pivots at (100,40).
 */
package com.qualerel.recognition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScanTextView extends TextView {

	public ScanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.rotate(90, (getMeasuredWidth() * 10) / 25, (getMeasuredHeight() * 10) / 25);
		super.onDraw(canvas);
	}
}
