/*
 * Holds one global switch, off by default, that other code reads directly as a static field.
 */
package com.vp.batterylifeguard;

/**
 * Ad callbacks are logged only while enabled is set.
 */
public class DebugConfig {

    public static boolean enabled = false;
}
