/*
 * Robolectric tests of the BatteryInfoFlash activity. open() posts a charging battery state at a
 * chosen level and builds the activity through setup; drag then moves its SwipeFlingAdapterView
 * card to check closing and the full-charge voice. fullClipPlays looks only at the first media
 * player created since Device.setUp, which in these tests is the f_full clip played at 100
 * percent. Speaking and profile settings go into default preferences before opening.
 */
package com.vp.batterylifeguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sigma.apps.batteryvoicealert.R;
import com.vp.batterylifeguard.swipecards.SwipeFlingAdapterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoFlashTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() throws Exception {
        Device.setUp();
    }

    private BatteryInfoFlash open(int level, Intent intent) {
        Device.battery(app, level, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        // setup runs the lifecycle through resume, so the card is laid out and any voice has
        // started before idle drains the looper.
        BatteryInfoFlash flash = Robolectric.buildActivity(BatteryInfoFlash.class, intent).setup().get();
        Device.idle();
        return flash;
    }

    private BatteryInfoFlash open(int level) {
        return open(level, new Intent(app, BatteryInfoFlash.class));
    }

    private boolean fullClipPlays() {
        // An empty list counts as not playing; otherwise the first player must actually be in its
        // playing state.
        return !Device.players.isEmpty() && Device.players.get(0).isReallyPlaying();
    }

    /** Touches the card, drags it dx pixels sideways and lets go. */
    private void drag(BatteryInfoFlash flash, float dx) {
        View card = ((SwipeFlingAdapterView) flash.findViewById(R.id.frame)).getSelectedView();
        long now = SystemClock.uptimeMillis();
        // The press starts at raw x 150; only the difference dx matters to the card's touch
        // listener.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 150 + dx, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 150 + dx, 100, 0));
        // One second lets the fly-out or return animation and its end action finish.
        Device.pass(1000);
    }

    @Test
    public void showsBatteryCardAndSpeaksFullCharge() {
        BatteryInfoFlash flash = open(100);
        assertEquals("Good", ((TextView) flash.findViewById(R.id.card_health)).getText().toString());
        assertEquals("100%", ((TextView) flash.findViewById(R.id.card_percentage)).getText().toString());
        // The broadcast temperature is 285 tenths of a degree, shown as 28.5°C.
        assertEquals("28.5\u00b0C", ((TextView) flash.findViewById(R.id.card_temperature)).getText().toString());
        assertEquals(Device.clip(app, R.raw.f_full), Device.lastClip());
        // Three clip lengths later the full clip is still playing, so it repeats instead of ending
        // after one play.
        Device.pass(3 * Device.CLIP_MS);
        assertTrue(fullClipPlays());
    }

    @Test
    public void swipePastThresholdEitherWayStopsVoiceAndCloses() {
        BatteryInfoFlash left = open(100);
        // The test expects 200 pixels to pass the quarter-width threshold either way; the left
        // swipe is also checked to silence the clip.
        drag(left, -200);
        assertFalse(fullClipPlays());
        assertTrue(left.isFinishing());

        BatteryInfoFlash right = open(100);
        drag(right, 200);
        assertTrue(right.isFinishing());
    }

    @Test
    public void shortDragOrTapLeavesItOpen() {
        BatteryInfoFlash flash = open(100);
        // 30 pixels stays under the threshold and 0 is a tap, so the card returns, the screen
        // stays open and the clip keeps playing.
        drag(flash, 30);
        drag(flash, 0);
        assertFalse(flash.isFinishing());
        assertTrue(fullClipPlays());
    }

    @Test
    public void fullChargeMessageFollowsSpeakingAndProfileSettings() {
        preferences.edit().putBoolean("checkboxEnableSpeaking_BSG", false).commit();
        open(100);
        assertTrue(Device.players.isEmpty());

        preferences.edit().putBoolean("checkboxEnableSpeaking_BSG", true).putBoolean("checkboxEnableProfile_BSG", false).commit();
        ((AudioManager) app.getSystemService(Application.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        open(100);
        assertTrue(Device.players.isEmpty());

        // Below full charge, at 57, nothing is spoken either.
        open(57);
        assertTrue(Device.players.isEmpty());
    }

    @Test
    public void disconnectClosesScreenAndStopsFullChargeMessage() {
        open(100);
        assertTrue(fullClipPlays());
        // An open flash screen stops its full clip on a disconnect broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        Device.idle();
        assertFalse(fullClipPlays());

        // Opened with the disconnect action in its extra, the screen finishes at once.
        BatteryInfoFlash closing = open(100, new Intent(app, BatteryInfoFlash.class)
                .putExtra("BatteryBroadCastReceiver", Intent.ACTION_POWER_DISCONNECTED));
        assertTrue(closing.isFinishing());
    }
}
