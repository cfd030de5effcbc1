/*
 * Static helper whose state setUp resets for each test. Every media source reports a 300 ms clip,
 * and each created player's shadow is collected in players. VoiceManager's static instance and
 * player fields are cleared through reflection, so the next getInstance builds fresh state for the
 * new application. battery posts the battery state as a sticky broadcast. idle drains the main
 * looper, and pass drains it while moving its clock forward.
 */
package com.vp.batterylifeguard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part in tests and the start: battery state as a sticky broadcast, clips the media
 * player knows, and a fresh VoiceManager for each test's application.
 */
public class Device {

    /**
     * Length every clip reports; tests wait past it to see a clip end.
     */
    public static final int CLIP_MS = 300;

    /** Each media player the app created since setUp, oldest first. */
    public static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** Gives the sticky battery state a device broadcasts. */
    public static void battery(Context context, int level, int plugged, int status) {
        Intent state = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 285)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        context.sendStickyBroadcast(state);
    }

    /** Makes every clip playable and forgets the players of an earlier application. */
    public static void setUp() throws Exception {
        // MediaInfo(CLIP_MS, 0) gives a 300 ms duration and no preparation delay, so prepare
        // finishes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (String name : new String[] {"instance", "player"}) {
            Field field = VoiceManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Resets the receiver's static count so an earlier test's playback does not carry over.
        BatteryBroadCastReceiver.clipsPlaying = 0;
    }

    public static DataSource clip(Context context, int resId) {
        // Builds an android.resource URI from the package name and resource id, for comparison
        // with a player's data source.
        return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + resId);
    }

    /** The clip that the last created player plays, or null when none was created. */
    public static DataSource lastClip() {
        return players.isEmpty() ? null : players.get(players.size() - 1).getDataSource();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
