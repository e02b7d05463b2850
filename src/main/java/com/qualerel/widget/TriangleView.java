/*
 * Fills a triangle whose shape is chosen by a Direction value and whose vertices follow the view's
 * width and height. Direction and color come from XML attributes or from defaults; the Path is
 * built lazily on the first draw and cached until setColor or setDirection clears it and
 * invalidates the view.
 */
package com.qualerel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * 三角形
 */
public class TriangleView extends View {
    private Direction direction;
    private int color;

    /**
     * Used only when the view is created without an attribute set.
     */
    private static final Direction defaultDirection = Direction.TAG;

    private Paint paint;
    private Path path;

    public enum Direction{
        LEFT,
        UP,
        RIGHT,
        DOWN,
        TAG,
        TOP_RIGHT
    }

    public TriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs){
        if(attrs != null){
            TypedArray a = getContext().obtainStyledAttributes(attrs, R2.styleable.TriangleView);
            // An absent attribute reads as 0, so XML views default to LEFT, while views created in
            // code without attrs get TAG; 4 and any unlisted value map to TAG.
            switch (a.getInt(R2.styleable.TriangleView_tr_direction, 0)){
                case 0:
                    this.direction = Direction.LEFT;
                    break;
                case 5:
                    this.direction = Direction.TOP_RIGHT;
                    break;
                case 1:
                    this.direction = Direction.UP;
                    break;
                case 2:
                    this.direction = Direction.RIGHT;
                    break;
                case 3:
                    this.direction = Direction.DOWN;
                    break;
                default:
                    this.direction = Direction.TAG;
                    break;
            }

            this.color = a.getColor(R2.styleable.TriangleView_tr_color, 0xFFFFAC35);
            // The TypedArray must be recycled after reading.
            a.recycle();
        }
        else
        {
            this.direction = defaultDirection;
            this.color = 0xFFFFAC35;
        }

        // Paint is set up after both branches so that it exists in either case.
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.color);
    }


    /**
     * The argument is used directly as a color int, not resolved as a resource; an equal value
     * does nothing.
     */
    public void setColor(int colorResId){
        if(this.color != colorResId){
            this.color = colorResId;
            if (this.paint != null) {
                this.paint.setColor(this.color);
            }

            this.path = null;
            invalidate();
        }
    }


    /**
     * Direction must not be null, because the switch in getTrianglePath would throw
     * NullPointerException.
     */
    public void setDirection(Direction direction){
        if(direction != this.direction){
            this.direction = direction;

            this.path = null;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(getTrianglePath(), this.paint);
    }


    /**
     * Vertices use the size at the first draw, and the cached path is kept until a setter clears
     * it. Example: DOWN in a 40 by 20 view gives (0,0), (40,0) and (20,20).
     */
    private Path getTrianglePath(){
        if(this.path == null){
            this.path = new Path();

            Point point1, point2, point3;
            int width = getWidth();
            int height = getHeight();
            switch (direction)
            {
                case LEFT:
                    // 顶点坐标
                    point1 = new Point(width, 0); // 右上角
                    point2 = new Point(width, height); // 右下角
                    // Integer division: an odd height of 21 puts the tip at y 10.
                    point3 = new Point(0, height / 2); // 左边中点
                    break;
                case UP:
                    // 顶点坐标
                    point1 = new Point(0, height); // 左下角
                    point2 = new Point(width, height); // 右下角
                    point3 = new Point(width / 2, 0); // 上边中点
                    break;
                case RIGHT:
                    // 顶点坐标
                    point1 = new Point(0, 0); // 左上角
                    point2 = new Point(0, height); // 左下角
                    point3 = new Point(width, height / 2); // 右边中点
                    break;
                case DOWN:
                    // 顶点坐标
                    point1 = new Point(0, 0); // 左上角
                    point2 = new Point(width, 0); // 右上角
                    point3 = new Point(width / 2, height); // 下边中点
                    break;
                // Right angle at the top-left corner.
                case TOP_RIGHT:
                    point1 = new Point(0, 0); // 左上角
                    point2 = new Point(0, height); // 左下角
                    point3 = new Point(width , 0); // 右上角
                    break;
                // Right angle at the top-right corner; this is also the fallback shape.
                case TAG:
                default:
                    // 顶点坐标
                    point1 = new Point(width, 0); // 右上角
                    point2 = new Point(width, height); // 右下角
                    point3 = new Point(0, 0); // 左上角
                    break;
            }

            // 绘制三角形
            this.path.moveTo(point1.x, point1.y); // 起点
            this.path.lineTo(point2.x, point2.y); // 第二个点
            this.path.lineTo(point3.x, point3.y); // 第三个点

        }

        return this.path;
    }
}
