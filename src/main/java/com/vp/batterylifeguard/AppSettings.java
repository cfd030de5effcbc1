/*
 * Holds process-wide mutable defaults for voice choice, volume bounds and text sizing, plus three
 * selectable voice labels.
 */
package com.vp.batterylifeguard;

public class AppSettings {

    public static int selectedVoice = 0;
    public static int maxVolume = 2;
    public static int minVolume = 0;
    public static float textSize = 14f;
    public static float margin = 5f;

    public static final CharSequence[] voiceNames = {"English-Female", "English-Male", "Hindi"};
}
