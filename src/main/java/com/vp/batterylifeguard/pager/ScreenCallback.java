/*
 * An empty interface; BatteryStatusFragment keeps its host activity as listener only if the
 * activity implements it.
 */
package com.vp.batterylifeguard.pager;

public interface ScreenCallback {
    // fragment-activity communication
}
