/*
 * Animates a Circle's sweep from the angle it had when this object was built to a target angle,
 * pushing each frame's value into the view.
 */
package com.vp.batterylifeguard.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircleAngleAnimation extends Animation {

    /**
     * Static, so every instance shares one direction flag; BatteryStatusFragment flips it on each
     * repeat.
     */
    public static boolean reversed = false;
    private String tag = "CircleAngleAnimation";
    private Circle circle;
    private float oldAngle;
    private float newAngle;

    public CircleAngleAnimation(Circle circle, float newAngle) {
        this.oldAngle = circle.getAngle();
        this.newAngle = newAngle;
        this.circle = circle;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Linear in interpolatedTime: going from 0 to 180, a time of 0.5 gives 90.
        float newAngle = oldAngle + ((this.newAngle - oldAngle) * interpolatedTime);
        circle.setAngle(newAngle);
        circle.requestLayout();
    }
}
