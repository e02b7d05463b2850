/*
 * Builds one GradientDrawable: white fill, 1 dp corner radius, 1 dp stroke in the default color
 * resource, and alpha 128 out of 255. Each setter changes that same drawable and returns the
 * builder for chaining. getDrawable returns the live instance, so setter calls made afterwards
 * still change a drawable already in use.
 */
package com.qualerel.widget.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.qualerel.utils.display.DensityUtils;
import com.qualerel.widget.R2;

/**
 * 圆角矩形背景drawable Builder类
 */

public class RoundRectDrawableBuilder {
    private Context context;
    private GradientDrawable drawable;
    private int strokeColor; // 边框颜色
    private int strokeWidth; // 边框宽度，单位为像素
    public static final int defaultColorRes = R2.color.tcw__red; // 默认边框颜色资源ID
    public RoundRectDrawableBuilder(Context context){
        this.context = context;

        // 加载边框样式
        drawable = new GradientDrawable();
        strokeColor = context.getResources().getColor(defaultColorRes);
        // The stroke width is kept in a field so that setStrokeColor can reapply the stroke with a
        // new color.
        strokeWidth = DensityUtils.dp2px(context, 1.0F);

        // 填充颜色
        drawable.setColor(context.getResources().
                getColor(R2.color.tcw__white));

        // 圆角半径
        drawable.setCornerRadius(DensityUtils.dp2px(context, 1.0F));
        // 边框宽度
        drawable.setStroke(strokeWidth, strokeColor);
        // 半透明
        drawable.setAlpha(128);
	}

    /**
     * Expects hex digits without a leading '#'; for example "FF0000" becomes "#FF0000". If parsing
     * fails, the exception is swallowed and the previous stroke color stays.
     */
    public RoundRectDrawableBuilder setStrokeColor(String colorStr){
        try{
            strokeColor = Color.parseColor(
                    "#" + colorStr);
            drawable.setStroke(strokeWidth, strokeColor);
        }catch(Exception e){
        }
        return this;
    }

    /**
     * The value is used as given in pixels, with no dp conversion.
     */
    public RoundRectDrawableBuilder setCornerRadius(float radiusInPixels){
        drawable.setCornerRadius(radiusInPixels);
        return this;
    }

    /**
     * Takes a color resource ID, not a color value, and resolves it through the context's
     * resources.
     */
    public RoundRectDrawableBuilder setFillColor(int color){
        drawable.setColor(context.getResources().getColor(color));
        return this;
    }

    public GradientDrawable getDrawable(){
        return drawable;
    }
}
