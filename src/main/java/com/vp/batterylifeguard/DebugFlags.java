/*
 * Gates debug logging behind one static switch that starts off.
 */
package com.vp.batterylifeguard;

import android.util.Log;

/**
 * Debug logging and toasts stay off unless enabled is set.
 */
public class DebugFlags {

    public static boolean enabled = false;

    /**
     * Writes at debug level only while enabled is true; otherwise the message is dropped.
     */
    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
