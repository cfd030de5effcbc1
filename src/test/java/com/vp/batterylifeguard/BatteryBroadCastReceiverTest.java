/*
 * Robolectric tests of BatteryBroadCastReceiver. Each test sends one system action through the
 * application and drains the main looper. It then checks which clip the newest media player holds,
 * which activity and service were started, and the stored level and music volume. setUp resets
 * Device and posts a charging state at 40 percent on AC, so the sticky battery broadcast exists
 * before any action arrives. The speakingLang_BSG value picks the voice: here 1 yields the m_
 * clips and 2 the in_ clips, while the default and the unknown 7 yield the f_ clips.
 */
package com.vp.batterylifeguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import com.sigma.apps.batteryvoicealert.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BatteryBroadCastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.battery(app, 40, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
    }

    private void receive(String action) {
        // Sends the bare action with no package or extras; idle delivers it and runs whatever the
        // receiver posts.
        app.sendBroadcast(new Intent(action));
        Device.idle();
    }

    @Test
    public void powerConnectedSpeaksOpensFlashScreenAndStartsService() {
        preferences.edit().putInt("speakingLang_BSG", 1).commit();
        receive(Intent.ACTION_POWER_CONNECTED);

        assertEquals(Device.clip(app, R.raw.m_connected), Device.lastClip());
        assertEquals(ShadowMediaPlayer.State.STARTED, Device.players.get(0).getState());
        Intent flash = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryInfoFlash.class.getName(), flash.getComponent().getClassName());
        // The flash screen learns which action opened it from the BatteryBroadCastReceiver extra.
        assertEquals(Intent.ACTION_POWER_CONNECTED, flash.getStringExtra("BatteryBroadCastReceiver"));
        // Power connect records the sticky broadcast's level, 40, under BatteryLevelApp_BSG.
        assertEquals(40, preferences.getInt("BatteryLevelApp_BSG", -1));
        assertEquals(BatteryBGService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void powerDisconnectedSpeaksClosesFlashScreenAndStopsService() {
        // The service is created but never given a start command; the disconnect alone must make
        // it stop itself.
        ServiceController<BatteryBGService> service = Robolectric.buildService(BatteryBGService.class).create();
        receive(Intent.ACTION_POWER_DISCONNECTED);

        assertEquals(Device.clip(app, R.raw.f_disconnected), Device.lastClip());
        Intent flash = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryInfoFlash.class.getName(), flash.getComponent().getClassName());
        assertEquals(Intent.ACTION_POWER_DISCONNECTED, flash.getStringExtra("BatteryBroadCastReceiver"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void batteryLowAndOkaySpeakTheirClips() {
        preferences.edit().putInt("speakingLang_BSG", 2).commit();
        receive(Intent.ACTION_BATTERY_LOW);
        assertEquals(Device.clip(app, R.raw.in_low), Device.lastClip());
        receive(Intent.ACTION_BATTERY_OKAY);
        assertEquals(Device.clip(app, R.raw.in_ok), Device.lastClip());
    }

    @Test
    public void unknownVoiceFallsBackToFemale() {
        // 7 matches no voice, so the female f_ clips are used.
        preferences.edit().putInt("speakingLang_BSG", 7).commit();
        receive(Intent.ACTION_POWER_CONNECTED);
        assertEquals(Device.clip(app, R.raw.f_connected), Device.lastClip());
    }

    @Test
    public void disabledSettingDoesNothing() {
        // With power_battery_BSG off, neither connect nor boot plays a clip, opens a screen or
        // starts the service.
        preferences.edit().putBoolean("power_battery_BSG", false).commit();
        receive(Intent.ACTION_POWER_CONNECTED);
        receive(Intent.ACTION_BOOT_COMPLETED);
        assertTrue(Device.players.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void appVolumeIsUsedWhileSpeakingAndRestoredAfter() {
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        // Music volume starts at 4 and the saved app volume is 12; 12 applies while the clip
        // plays, and 4 is back once the 300 ms clip plus a 100 ms margin has passed.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        preferences.edit().putInt("VolLevelApp_BSG", 12).commit();
        receive(Intent.ACTION_POWER_CONNECTED);
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        Device.pass(Device.CLIP_MS + 100);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void bootOnPowerOpensFlashScreenAndStartsService() {
        receive(Intent.ACTION_BOOT_COMPLETED);
        // Boot on power also sends BATTERY_POWER_CHANGED, in addition to opening the flash screen
        // and starting the service.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.vp.batterylifeguard.action.BATTERY_POWER_CHANGED".equals(i.getAction())));
        assertEquals(BatteryInfoFlash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(BatteryBGService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootOnBatteryStartsNothing() {
        // Replaces setUp's charging state with plugged 0 and discharging, so boot finds no power.
        Device.battery(app, 40, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        receive(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
