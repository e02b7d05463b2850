/*
 * Draws a horizontal row of total dot bitmaps, with the selected bitmap at selectIndex and the
 * normal one everywhere else. setTotal sizes the view to fit the row, setSelectIndex triggers a
 * redraw, and onDraw hands its canvas to drawIndicators.
 */
package com.qualerel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * indexed绘制的图片
 */
@NBSInstrumented
public class IndexedImagesView extends View {

    private Context context;
    private int total;		//多少个转圈
    /**
     * An index outside 0 to total-1 leaves every dot in the normal bitmap.
     */
    private int selectIndex = 0;  //选中的位置，默认先为0
    private Bitmap selectedBitmap;
    private Bitmap normalBitmap;
    /**
     * Taken from the normal bitmap and used for both, so both images are expected to share one
     * size.
     */
    private int bitmapWidth,bitmapHeight;  //转圈的宽度和高度
    private int contentWidth,contentHeight;  //控件的宽度和高度
    private LinearLayout.LayoutParams layoutParams;
    private Canvas canvas;
    private int space = 8;

    Paint paint = new Paint();

    public IndexedImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created before loadBitmaps, which applies it; setTotal later replaces its size.
        this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT ,LinearLayout.LayoutParams.WRAP_CONTENT);
        this.context = context;
        loadBitmaps(context);
    }

    // 载入转圈图片
    private void loadBitmaps(Context context) {
        this.selectedBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R2.drawable.tcw__icon_point);
        this.normalBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R2.drawable.tcw__icon_point_light);
        bitmapWidth = normalBitmap.getWidth();
        bitmapHeight = normalBitmap.getHeight();
        setLayoutParams(this.layoutParams);
    }

    //已经生成画布，在这个方法里面画图片
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        //控件实际宽度,高度,在这边获取
        contentWidth = getWidth();
        contentHeight = getHeight();
        drawIndicators(selectIndex);
    }

    // 绘制指示器
    private void drawIndicators(int index) {
        for (int i = 0; i < total; i++) {
            if (i == index) {
                // Dots step by the bitmap width plus the gap and are centered vertically. Example:
                // width 10 and space 8 put dot 2 at x 36.
                canvas.drawBitmap(selectedBitmap, (bitmapWidth+space)*i, (contentHeight-bitmapHeight)/2, paint);
            } else {
                canvas.drawBitmap(normalBitmap, (bitmapWidth+space)*i, (contentHeight-bitmapHeight)/2, paint);
            }

        }
    }

    /**
     * 设置总点数(设置总的水平宽度)
     */
    public void setTotal(int total) {
        this.total = total;
        // Example: 3 dots of width 10 with space 8 give 30 + 16 = 46 px; the height is twice the
        // bitmap height, so the centering offset is half a bitmap height.
        this.contentWidth = bitmapWidth*total+space*(total-1);
        this.contentHeight = bitmapHeight*2;
        layoutParams.width = contentWidth;
        layoutParams.height = contentHeight;
        setLayoutParams(this.layoutParams);
    }

    public int getTotal() {
        return total;
    }

    //设置选中位置并重绘
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        invalidate();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Changes drawing offsets only; call it before setTotal so that the computed width uses it.
     */
    public void setSpace(int space) {
        this.space = space;
    }
}
