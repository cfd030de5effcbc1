/*
 * Maps progress x to its distance from a fixed target; with target 1, an x of 0.25 becomes 0.75.
 */
package com.vp.batterylifeguard.animation;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator {

    private String tag = "ReverseInterpolator";
    private float target = 1;

    public ReverseInterpolator(float target) {
        this.target = target;
    }

    @Override
    public float getInterpolation(float x) {
        return Math.abs(x - target); // target 0 plays forward, target 1 plays backward
    }
}
