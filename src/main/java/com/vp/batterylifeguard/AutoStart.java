/*
 * When a broadcast arrives and the power_battery_BSG setting is on (a missing setting counts as
 * on), this receiver has the Singleton application broadcast the app's BATTERY_POWER_CHANGED
 * action. Then, only if the device is plugged into AC, USB or wireless power, it opens
 * BatteryInfoFlash marked as a power-connected event and starts BatteryBGService to follow the
 * charge.
 */
package com.vp.batterylifeguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

public class AutoStart extends BroadcastReceiver {



    private String logTag = this.getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences settingsPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean enabled = settingsPrefs.getBoolean("power_battery_BSG", true);
        if(!enabled)
            return;

        ((Singleton)context.getApplicationContext()).sendAppBroadcast("com.vp.batterylifeguard.action.BATTERY_POWER_CHANGED");

        BatteryInfo batteryInfo = new BatteryInfo(context);

        // Any other plugged value, including 0 while on battery, skips both the screen and the
        // service.
        if ((batteryInfo.getPlugged() == BatteryManager.BATTERY_PLUGGED_AC ||
                batteryInfo.getPlugged() == BatteryManager.BATTERY_PLUGGED_USB ||
                batteryInfo.getPlugged() == BatteryManager.BATTERY_PLUGGED_WIRELESS)) {

            Intent powerconnecIntent = new Intent(context, BatteryInfoFlash.class);
            // BatteryInfoFlash reads this extra: only the disconnected value makes it finish, so
            // this value leaves the screen open.
            powerconnecIntent.putExtra("BatteryBroadCastReceiver", "android.intent.action.ACTION_POWER_CONNECTED");
            powerconnecIntent.addFlags(Singleton.getNotificationFlags());
            context.startActivity(powerconnecIntent);
            Intent i = new Intent(context, BatteryBGService.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startService(i);

        }

    }
}
