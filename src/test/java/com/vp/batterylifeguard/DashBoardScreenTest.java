/*
 * Robolectric tests of the dashboard pager. The first page shows the battery, filled from the
 * sticky broadcast that open() posts before the activity is set up; the second page has a button
 * that leads to a store listing. While charging, the battery page shows plug type and status and
 * the gauge animation repeats forever. On battery it shows temperature and technology and leaves
 * no repeating animation on the gauge.
 */
package com.vp.batterylifeguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.widget.TextView;

import com.sigma.apps.batteryvoicealert.R;
import com.vp.batterylifeguard.animation.Circle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashBoardScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private DashBoardScreen open(int level, int plugged, int status) {
        Device.battery(app, level, plugged, status);
        DashBoardScreen dashboard = Robolectric.buildActivity(DashBoardScreen.class).setup().get();
        Device.idle();
        return dashboard;
    }

    private String text(DashBoardScreen dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    @Test
    public void batteryPageShowsChargingStateAndSweepsGauge() {
        DashBoardScreen dashboard = open(57, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("USB", text(dashboard, R.id.tv_PlugType));
        assertEquals("57%", text(dashboard, R.id.tv_status));
        assertEquals("Charging", text(dashboard, R.id.tv_PlugStatus));
        assertEquals("Good", text(dashboard, R.id.tv_Service));

        Circle circle = (Circle) dashboard.findViewById(R.id.circle);
        assertEquals(Animation.INFINITE, circle.getAnimation().getRepeatCount());
        // The gauge angle for 57 percent is 360 * 57 / 100 = 205.2 degrees.
        assertEquals(205.2f, circle.getAngle(), 0.01f);
    }

    @Test
    public void batteryPageOnBatteryShowsTemperatureAndTechnologyAndSweepsOnce() {
        DashBoardScreen dashboard = open(57, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("28.5\u00b0C", text(dashboard, R.id.tv_PlugType));
        assertEquals("57%", text(dashboard, R.id.tv_status));
        assertEquals("Li-ion", text(dashboard, R.id.tv_PlugStatus));
        assertEquals("Good", text(dashboard, R.id.tv_Service));

        Circle circle = (Circle) dashboard.findViewById(R.id.circle);
        // On battery, no animation is left attached to the gauge, yet it still reaches the same
        // angle.
        assertNull(circle.getAnimation());
        assertEquals(205.2f, circle.getAngle(), 0.01f);
    }

    @Test
    public void batteryPageRefreshesOnBatteryChangedAndClosesOnPlugChange() {
        DashBoardScreen dashboard = open(57, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        // A new sticky broadcast updates the open page in place: AC replaces USB and 58 replaces
        // 57.
        Device.battery(app, 58, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        Device.idle();
        assertEquals("AC", text(dashboard, R.id.tv_PlugType));
        assertEquals("58%", text(dashboard, R.id.tv_status));
        assertFalse(dashboard.isFinishing());

        // A disconnect broadcast finishes the dashboard.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        Device.idle();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void secondPageButtonOpensStoreListingAndOutlivesNoStore() {
        DashBoardScreen dashboard = open(57, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        ((ViewPager) dashboard.findViewById(R.id.pager)).setCurrentItem(1, false);
        Device.idle();
        shadowOf(app).clearNextStartedActivities();

        dashboard.findViewById(R.id.clickSpeakingClock).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The listing opens as ACTION_VIEW on a market URI.
        assertEquals("market", store.getData().getScheme());

        // checkActivities(true) makes starting an unresolved intent throw, like a device with no
        // store; the dashboard must still be open after the click.
        shadowOf(app).checkActivities(true);
        dashboard.findViewById(R.id.clickSpeakingClock).performClick();
        assertFalse(dashboard.isFinishing());
    }
}
