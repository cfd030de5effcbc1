/*
 * Draws the same arc as Circle, but with a 5-pixel default stroke and a starting sweep of 360
 * degrees, so it shows a full ring once measured. onMeasure sizes the square from the parent
 * LinearLayout's width, and onDraw paints the arc into it.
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

public class CircleView extends View {

    private final Paint paint;
    private RectF rect;
    private String tag = "CircleView";
    private int strokeWidth = 5;
    private int diameter = 300;
    private float angle;
    private int color = Color.GRAY;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        color = context.getResources().getColor(R.color.colorPrimaryDark);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        // A 360-degree sweep from the left side closes the ring.
        angle = 360f;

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
        // Starts at 180 degrees and sweeps angle degrees clockwise. Nothing is drawn until
        // onMeasure has set rect.
        if (rect != null) {
            canvas.drawArc(rect, 180, angle, false, paint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent must be a LinearLayout, or this cast throws. Its height only feeds the layout
        // params, never the circle's size.
        int width = ((LinearLayout) getParent()).getMeasuredWidth();
        int height = ((LinearLayout) getParent()).getMeasuredHeight();
        // Leaves rect as it was while the parent has a zero width or height.
        if (width * height != 0) {
            ViewGroup.LayoutParams parms = getLayoutParams();
            diameter = width - strokeWidth * 2;
            parms.width = width;
            parms.height = height;
            // Example: parent width 400 and stroke 5 give diameter 390 and rect (5, 5, 395, 395).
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
     * rect keeps the old inset until onMeasure runs again.
     */
    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
        strokeWidth = width;
    }
}
