/*
 * Follows the battery while the device charges, using a receiver registered at runtime for power,
 * battery and the app's private stop action. onCreate checks the plug state, posts the battery
 * notification and registers powerReceiver; onDestroy cancels the notification and unregisters it.
 * While charging, each change of level against the BatteryLevelApp_BSG preference refreshes the
 * notification and either beeps or, at 100, opens BatteryInfoFlash. BatteryBroadCastReceiver seeds
 * that preference when power connects. A power disconnect or the STOP_SERVICE action stops the
 * service.
 */
package com.vp.batterylifeguard;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.sigma.apps.batteryvoicealert.R;

public class BatteryBGService extends Service {

    private Context context;
    private Singleton app;
    private SharedPreferences preferences;

    /**
     * Built once in the static block and shared by every instance. It includes
     * ACTION_BATTERY_CHANGED, which Android delivers only to receivers registered at runtime, so
     * the level tracking depends on this registration.
     */
    private static IntentFilter actionFilter = new IntentFilter();

    static {
        actionFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        actionFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        actionFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        actionFilter.addAction(Intent.ACTION_BATTERY_LOW);
        actionFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        // BatteryBroadCastReceiver sends this through Singleton.sendAppBroadcast after a
        // disconnect, giving a second route to stopSelf besides ACTION_POWER_DISCONNECTED.
        actionFilter.addAction("com.vp.batterylifeguard.action.STOP_SERVICE");
    }

    private String logTag = this.getClass().getSimpleName();

    public BatteryBGService() {
    }

    /**
     * An inner instance bound to this service, so it can call stopSelf on the service that
     * registered it.
     */
    private final BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            Singleton application = (Singleton) context.getApplicationContext();

            SharedPreferences settingsPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean enabled = settingsPrefs.getBoolean("power_battery_BSG", true);

            BatteryInfo btryInfo = new BatteryInfo(context);

            String action = intent.getAction();
            logAndToast(action + " : " + btryInfo.getLevel());

            //-------------------------------
            // Step 1: Helpers for logic ...
            //-------------------------------
            boolean batterlevelchanged = false;
            boolean isfullcharged = false;

            // ------------------------------
            // Step 2: Check power state
            //-------------------------------
            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED) || action.equals("com.vp.batterylifeguard.action.STOP_SERVICE")) {

                // stopSelf leads to onDestroy, which cancels the notification and unregisters this
                // receiver.
                BatteryBGService.this.stopSelf();

            } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {

                // Only charging or full status counts; BATTERY_CHANGED broadcasts while
                // discharging or in an unknown state are ignored.
                if (btryInfo.getStatus() == BatteryManager.BATTERY_STATUS_CHARGING || btryInfo.getStatus() == BatteryManager.BATTERY_STATUS_FULL) {

                    logAndToast("[ " + settingsPrefs.getInt("BatteryLevelApp_BSG", -1) + " == " + btryInfo.getLevel() + " ]");

                    // The -1 default differs from any real level from 0 to 100, so with no stored
                    // level the first charging broadcast counts as a change. If 57 is stored, a
                    // broadcast at 58 counts. Another at 58 does nothing, so repeated broadcasts
                    // for voltage or temperature alone raise no new alert.
                    if (settingsPrefs.getInt("BatteryLevelApp_BSG", -1) != btryInfo.getLevel()) {
                        batterlevelchanged = true;
                    } else {
                        batterlevelchanged = false;
                    }

                    if (batterlevelchanged) {
                        // At 100 the flags swap: batterlevelchanged is cleared and isfullcharged
                        // is set, and the flash-screen test below reads isfullcharged.
                        if (btryInfo.getLevel() == 100) {
                            batterlevelchanged = false;
                            isfullcharged = true;
                        }
                        // Level 100 is stored too, so while the battery stays at 100 later
                        // charging BATTERY_CHANGED broadcasts do not reach the full-charge branch
                        // again.
                        SharedPreferences.Editor editor = settingsPrefs.edit();
                        editor.putInt("BatteryLevelApp_BSG", btryInfo.getLevel());
                        editor.commit();

                        // The notification is refreshed once per level step, before the sound is
                        // chosen.
                        application.sendBatteryNotification(context, btryInfo);

                        boolean checkboxEnableBeep_ConnectionStatus = settingsPrefs.getBoolean("checkboxEnableBeep_BSG", true);
                        boolean checkboxEnableProfile_ConnectionStatus = settingsPrefs.getBoolean("checkboxEnableProfile_BSG", true);

                        // Fully charged: show the flash screen instead of beeping
                        if (btryInfo.getLevel() == 100 && isfullcharged) {

                            Intent fullChargeIntent = new Intent(context, BatteryInfoFlash.class);
                            fullChargeIntent.addFlags(Singleton.getNotificationFlags());
                            context.startActivity(fullChargeIntent);

                            // Returning here skips the beep, so a full charge opens the screen and
                            // plays no beep.
                            return;
                        }

                        int flag = 0;

                        if (checkboxEnableBeep_ConnectionStatus) {

                            // When checkboxEnableProfile_BSG is off, the ringer mode decides:
                            // silent and vibrate give 0, normal gives 1, and any other mode leaves
                            // 0. When it is on, the beep plays whatever the ringer mode is.
                            if (!checkboxEnableProfile_ConnectionStatus) {
                                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                switch (audioManager.getRingerMode()) {
                                    case AudioManager.RINGER_MODE_SILENT:
                                        flag = 0;
                                        break;
                                    case AudioManager.RINGER_MODE_VIBRATE:
                                        flag = 0;
                                        break;
                                    case AudioManager.RINGER_MODE_NORMAL:
                                        flag = 1;
                                        break;
                                }
                            } else {
                                flag = 1;
                            }

                            if (flag == 1) {
                                try {
                                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                                    PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Music");
                                    // A timed partial wake lock: the system releases it after 30
                                    // seconds, so it keeps the CPU awake for the beep without an
                                    // explicit release.
                                    wakeLock.acquire(30000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // Posted to the main looper so VoiceManager starts playback on the
                                // main thread rather than inside the receiver callback.
                                final Handler h = new Handler(Looper.getMainLooper());
                                h.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        VoiceManager.getInstance(context).play(R.raw.beep, false);
                                    }
                                });
                            }


                        }
                    }

                }
            } else if (action.equals(Intent.ACTION_BATTERY_LOW)) {
            } else if (action.equals(Intent.ACTION_BATTERY_OKAY)) {
            }

        }
    };

    /**
     * Toasts need a thread with a Looper, so the message is posted to the main thread. Logging and
     * the toast happen only when DebugFlags.enabled is true at run time.
     */
    private void logAndToast(final String message) {

        final Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                if (DebugFlags.enabled) {
                    Log.e(logTag, "run: " + message);
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public IBinder onBind(Intent intent) {
        // A started-only service: returning null means clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        logAndToast("Service-onCreate");

        context = this;
        app = (Singleton) context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        BatteryInfo btryInfo = new BatteryInfo(context);
        // An unplugged state requests a stop. stopSelf does not return early, so the notification
        // and receiver setup below still run, and onDestroy undoes both.
        if ((btryInfo.getPlugged() == BatteryManager.BATTERY_PLUGGED_AC ||
                btryInfo.getPlugged() == BatteryManager.BATTERY_PLUGGED_USB ||
                btryInfo.getPlugged() == BatteryManager.BATTERY_PLUGGED_WIRELESS)) {
        } else
            this.stopSelf();

        app.sendBatteryNotification(context, btryInfo);

        try {
            // Registering for the sticky BATTERY_CHANGED action delivers the current battery
            // intent at once, so powerReceiver runs its level check soon after the service starts.
            registerReceiver(powerReceiver, actionFilter);
            logAndToast("OnCreate : Service + Receiver Successfully! " );
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logAndToast("Service-onDestroy");

        try {
            // The cancel and the unregister share one try, so an exception from the cancel also
            // skips the unregister.
            app.cancelNotification(BatteryBGService.this, Singleton.BATTERY_NOTIFICATION_ID);
            unregisterReceiver(powerReceiver);
            logAndToast("onDestroy : Service + Receiver Successfully! " );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logAndToast("Service-onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then checks the plug state again.
        return START_STICKY;
    }

    @Override
    public boolean stopService(Intent name) {
        // Reached only when stopService is called on this service as a Context; it logs and then
        // delegates unchanged.
        logAndToast("Service-stopService");
        return super.stopService(name);
    }
}
