/*
 * Robolectric tests of BatteryBGService, the service that runs while charging. Each test seeds the
 * stored level at 40. startCharging posts a sticky charging broadcast before starting the service,
 * and level() posts later levels and drains the main looper. Assertions read the notification
 * under id 20170206, the media players Device records, the stored level preference and the
 * activities the application started.
 */
package com.vp.batterylifeguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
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

@RunWith(RobolectricTestRunner.class)
public class BatteryBGServiceTest {

    /**
     * All fields come from the one test application, so the preferences and system services are
     * the same ones the service uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
    private final AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        // Seeds the stored level at 40, the same level startCharging broadcasts; the first test
        // expects no beep at that start.
        preferences.edit().putInt("BatteryLevelApp_BSG", 40).commit();
    }

    private ServiceController<BatteryBGService> startCharging() {
        Device.battery(app, 40, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        // startCommand(0, 1) passes no flags and start id 1; idle then runs whatever the service
        // posted to the main looper.
        ServiceController<BatteryBGService> service = Robolectric.buildService(BatteryBGService.class).create().startCommand(0, 1);
        Device.idle();
        return service;
    }

    private void level(int level) {
        Device.battery(app, level, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        Device.idle();
    }

    private String notificationText() {
        // 20170206 is Singleton.BATTERY_NOTIFICATION_ID; null means nothing is posted under it.
        Notification notification = shadowOf(notifications).getNotification(20170206);
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void notifiesAndBeepsOnEachLevelChange() {
        startCharging();
        assertTrue(notificationText().startsWith("40%"));
        assertTrue(Device.players.isEmpty());

        level(41);
        assertTrue(notificationText().startsWith("41%"));
        assertEquals(41, preferences.getInt("BatteryLevelApp_BSG", -1));
        assertEquals(Device.clip(app, R.raw.beep), Device.lastClip());

        // A second broadcast at the same level must not create another player, so only an actual
        // level change beeps.
        level(41);
        assertEquals(1, Device.players.size());
    }

    @Test
    public void beepFollowsBeepAndProfileSettings() {
        // With the beep setting off, a level change creates no player.
        preferences.edit().putBoolean("checkboxEnableBeep_BSG", false).commit();
        startCharging();
        level(41);
        assertTrue(Device.players.isEmpty());

        preferences.edit().putBoolean("checkboxEnableBeep_BSG", true).putBoolean("checkboxEnableProfile_BSG", false).commit();
        // With the profile setting off, a silent ringer suppresses the beep; once the ringer is
        // normal again, the next change beeps.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        level(42);
        assertTrue(Device.players.isEmpty());

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        level(43);
        assertEquals(Device.clip(app, R.raw.beep), Device.lastClip());
    }

    @Test
    public void fullChargeOpensFlashScreenOnceInsteadOfBeeping() {
        startCharging();
        // Reaching 100 starts BatteryInfoFlash instead of beeping; a repeat at 100 starts nothing
        // more.
        level(100);
        assertEquals(BatteryInfoFlash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Device.players.isEmpty());

        level(100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void powerDisconnectedStopsServiceAndRemovesNotification() {
        ServiceController<BatteryBGService> service = startCharging();
        // An implicit broadcast reaches the service's receiver. The notification is checked only
        // after destroy, when it must be gone.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        Device.idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertNull(notificationText());
    }

    @Test
    public void stopServiceBroadcastStopsService() {
        ServiceController<BatteryBGService> service = startCharging();
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        ((Singleton) app).sendAppBroadcast("com.vp.batterylifeguard.action.STOP_SERVICE");
        Device.idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void startedOnBatteryStopsItself() {
        // Plugged 0 with discharging status: create alone, without startCommand, is enough for the
        // service to stop itself.
        Device.battery(app, 40, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        BatteryBGService service = Robolectric.buildService(BatteryBGService.class).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
