/*
 * Draws a stroked arc inside a square sized from the parent LinearLayout's measured width,
 * starting on the left and spanning angle degrees clockwise. onMeasure builds the drawing
 * rectangle and onDraw paints into it, so nothing shows before the first measure pass.
 * CircleAngleAnimation drives it by calling setAngle and then requestLayout on each frame.
 */
package com.vp.batterylifeguard.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sigma.apps.batteryvoicealert.R;

public class Circle extends View {

    private final Paint paint;
    private RectF rect;
    private String tag = "Circle";
    private int strokeWidth = 30;
    private int diameter = 300;
    /**
     * Sweep in degrees; it starts at 0, so the arc is empty until it is set.
     */
    private float angle;
    private int color = Color.GRAY;

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
        color = context.getResources().getColor(R.color.colorPrimaryDark);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        angle = 0f;
    }

    public float getAngle() {
        return angle;
    }

    public int getColor() {
        return color;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starts at 180 degrees (the left side) and sweeps angle degrees clockwise. Nothing is
        // drawn until onMeasure has set rect.
        if (rect != null) {
            canvas.drawArc(rect, 180, angle, false, paint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent must be a LinearLayout, or this cast throws. Only its width sets the circle's
        // size; its height only goes into the layout params.
        int width = ((LinearLayout) getParent()).getMeasuredWidth();
        int height = ((LinearLayout) getParent()).getMeasuredHeight();
        // Skips while either parent dimension is still 0, which keeps the previous rect, or none.
        if (width * height != 0) {
            ViewGroup.LayoutParams parms = getLayoutParams();
            diameter = width - strokeWidth * 2;
            parms.width = width;
            parms.height = height;
            // Example: parent width 1080 and stroke 30 give diameter 1020 and rect (30, 30, 1050,
            // 1050).
            rect = new RectF(strokeWidth, strokeWidth, diameter + strokeWidth, diameter + strokeWidth);
        }
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setColor(int c) {
        color = c;
        paint.setColor(c);
    }

    /**
     * The paint changes at once, but rect keeps the old inset until the next onMeasure.
     */
    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
        strokeWidth = width;
    }
}
