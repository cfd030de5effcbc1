/*
 * Takes a one-time snapshot of battery state when constructed and turns it into display strings.
 * The constructor reads the sticky battery broadcast once and stores the raw extras. It then maps
 * status, plug source and health to localized resource strings and formats level, percentage and
 * temperature as text. Nothing is refreshed afterwards, so a caller needing current values must
 * build a new instance. The getters return the stored fields, and toString joins them into a
 * multi-line log text.
 */
package com.vp.batterylifeguard;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.sigma.apps.batteryvoicealert.R;
import com.vp.batterylifeguard.core.DateTimeInfo;

public class BatteryInfo {

    private String logTag =  getClass().getSimpleName();

    /**
     * Raw extras from the broadcast; each holds -1 when the broadcast lacks that key.
     */
    private int status;
    private int plugged;
    private int level;

    private String statusText;
    private String pluggedText;
    private int health;
    private String percentage;
    private int scale;
    private String scaleText;
    private int temperature;
    private String technology;
    private String levelText;
    private String healthText;
    private String temperatureText;

    /**
     * Created together with the instance and printed first by toString.
     */
    private DateTimeInfo timestamp = new DateTimeInfo(1, 0);

    /**
     * Needs a Context that can register receivers and resolve every string resource used below.
     */
    public BatteryInfo(Context context) {

        IntentFilter ifilter = new IntentFilter();

        // Broadcast with battery info
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        // Broadcast for when the battery reach low level
        ifilter.addAction(Intent.ACTION_BATTERY_LOW);

        // Broadcast for when the battery get OK after being low
        ifilter.addAction(Intent.ACTION_BATTERY_OKAY);

        // Broadcast used when the power is connected to the phone
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED);

        // Broadcast used when the power is disconnected from the phone
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        // Broadcast with the current amount of battery consumption
        ifilter.addAction(Intent.ACTION_POWER_USAGE_SUMMARY);

        ifilter.addAction(Intent.ACTION_DOCK_EVENT);

        // With a null receiver, registerReceiver registers nothing and just returns the matching
        // sticky broadcast, so there is nothing to unregister; every extra below is read from this
        // one Intent.
        Intent batteryStatus = context.registerReceiver(null, ifilter);

        //Fetching the battery status
        //the return values are defined in the Android SDK as BatteryManager.BATTERY_STATUS_CHARGING

        //Are we charging / charged?
        status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // BATTERY_PLUGGED_USB, BATTERY_PLUGGED_WIRELESS, BATTERY_PLUGGED_AC
        plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        // level means something only relative to scale; both are kept raw and combined into
        // percentage further down.
        level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // BATTERY_HEALTH_DEAD, BATTERY_HEALTH_UNSPECIFIED_FAILURE, BATTERY_HEALTH_GOOD, BATTERY_HEALTH_UNKNOWN,
        // BATTERY_HEALTH_COLD, BATTERY_HEALTH_OVER_VOLTAGE, BATTERY_HEALTH_OVERHEAT
        health =  batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);

        // reported in tenths of a degree Celsius
        temperature =  batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

        // Stored as is, so this is null if the broadcast carries no technology string.
        technology = batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

        // Any other value, including -1, reads as not charging.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
           statusText = context.getResources().getString(R.string.BATTERY_EXTRA_STATUS_CHARGING);
        } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
            statusText = context.getResources().getString(R.string.BATTERY_EXTRA_STATUS_FULL_CHARGED);
        } else {
            statusText = context.getResources().getString(R.string.BATTERY_EXTRA_STATUS_NOT_CHARGING);
        }

        // BATTERY_PLUGGED_USB, BATTERY_PLUGGED_WIRELESS, BATTERY_PLUGGED_AC BATTERY_PLUGGED_OFF
        if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
            pluggedText = context.getResources().getString(R.string.BATTERY_EXTRA_PLUGGED_USB);
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
            pluggedText = context.getResources().getString(R.string.BATTERY_EXTRA_PLUGGED_AC);
        } else if(plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
            pluggedText = context.getResources().getString(R.string.BATTERY_EXTRA_PLUGGED_WIRELESS);
        } else {
            // Covers -1 and any unlisted plug value, such as 0 when the device runs on battery.
            pluggedText = context.getResources().getString(R.string.BATTERY_EXTRA_PLUGGED_OFF);
        }

        // healthText stays null for any value not listed here, including the -1 default, so
        // getHealthText can return null.
        switch (health) {

            // BATTERY_HEALTH_DEAD, BATTERY_HEALTH_UNSPECIFIED_FAILURE, BATTERY_HEALTH_GOOD, BATTERY_HEALTH_UNKNOWN
            // BATTERY_HEALTH_COLD, BATTERY_HEALTH_OVER_VOLTAGE, BATTERY_HEALTH_OVERHEAT
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthText = context.getResources().getString(R.string.BATTERY_EXTRA_HEALTH_DEAD);
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthText = context.getResources().getString(R.string.BATTERY_EXTRA_HEALTH_UNSPECIFIED_FAILURE);
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthText = context.getResources().getString(R.string.BATTERY_EXTRA_HEALTH_GOOD);
                break;
            case BatteryManager.BATTERY_HEALTH_COLD:
                healthText = context.getResources().getString(R.string.BATTERY_EXTRA_HEALTH_COLD);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthText = context.getResources().getString(R.string.BATTERY_EXTRA_HEALTH_OVER_VOLTAGE);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthText = context.getResources().getString(R.string.BATTERY_EXTRA_HEALTH_OVERHEAT);
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                healthText = context.getResources().getString(R.string.BATTERY_EXTRA_HEALTH_UNKNOWN);
                break;
        }

        // Converted even when the extra was missing, so levelText can read "-1".
        levelText = level + "";
        scaleText = scale + "";

        // Requiring scale > 0 avoids division by zero; when either check fails, percentage stays
        // null. Integer division truncates: level 3 and scale 7 give 300 / 7 = 42, so "42%"; level
        // 45 and scale 100 give "45%".
        if (level >= 0 && scale > 0) {
            percentage = ((level * 100 ) / scale) + "%";
        }

        // Float division turns tenths into degrees: 312 becomes "31.2°C", and the -1 default
        // becomes "-0.1°C".
        temperatureText = (temperature / 10f) + "\u00b0C";
    }

    public String getStatusText() {
        return statusText;
    }

    public String getPluggedText() {
        return pluggedText;
    }

    public String getHealthText() {
        return healthText;
    }

    /**
     * Null when level was negative or scale was not positive.
     */
    public String getPercentage() {
        return percentage;
    }

    public String getTemperatureText() {
        return temperatureText;
    }

    public String getTechnology() {
        return technology;
    }

    /**
     * Raw BatteryManager status code, or -1 if absent; compare it with the BATTERY_STATUS
     * constants rather than with the localized statusText.
     */
    public int getStatus() {
        return status;
    }

    public int getPlugged() {
        return plugged;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        // Built by repeated String concatenation; fields that were never set print as "null".
        String info = "";
        info +=  "calendarDateTime: " + timestamp.toString() + "\n";
        // A percent sign is appended to the raw level, which equals the real percentage only when
        // scale is 100.
        info += "Battery Level: " + levelText + "%\n";
        info += "calendarDateTime: " + technology + "\n";
        info += "Technology: " + technology + "\n";
        info += "Percentage: " + percentage + "\n";
        info += "Plugged: " + pluggedText + "\n";
        info += "Health: " + healthText + "\n";
        info += "Status: " + statusText + "\n";
        info += "Temp: " + temperatureText + "\n";

        return  ">>> Phone Battery Info --> " + info;
    }
}
