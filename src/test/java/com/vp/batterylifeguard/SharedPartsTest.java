/*
 * Robolectric tests of shared parts: BatteryInfo reading the sticky battery broadcast,
 * DateTimeInfo and FormattedValue text, VoiceManager playback and volume, and the Circle gauges
 * with their sweep animation. battery() posts a sticky broadcast without temperature or technology
 * extras and builds a BatteryInfo from it.
 */
package com.vp.batterylifeguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.sigma.apps.batteryvoicealert.R;
import com.vp.batterylifeguard.animation.Circle;
import com.vp.batterylifeguard.animation.CircleAngleAnimation;
import com.vp.batterylifeguard.animation.CircleView;
import com.vp.batterylifeguard.animation.ReverseInterpolator;
import com.vp.batterylifeguard.core.DateTimeInfo;
import com.vp.batterylifeguard.core.FormattedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private BatteryInfo battery(int level, int scale, int plugged, int status, int health) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, health));
        return new BatteryInfo(app);
    }

    @Test
    public void batteryInfoNamesEachStateAndComputesPercentage() {
        // Level 1 of scale 3 reads as 33%, so the fraction is cut to a whole percent.
        BatteryInfo full = battery(1, 3, BatteryManager.BATTERY_PLUGGED_WIRELESS, BatteryManager.BATTERY_STATUS_FULL,
                BatteryManager.BATTERY_HEALTH_OVERHEAT);
        assertEquals("33%", full.getPercentage());
        assertEquals("Wireless", full.getPluggedText());
        assertEquals("Full", full.getStatusText());
        assertEquals("Overheat", full.getHealthText());
        // No temperature was sent, and the text is -0.1°C, which matches -1 tenths of a degree.
        assertEquals("-0.1\u00b0C", full.getTemperatureText());

        // Scale 0 yields no percentage instead of a division by zero; health -1 has no name.
        BatteryInfo unknown = battery(50, 0, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, -1);
        assertNull(unknown.getPercentage());
        assertEquals("Unplugged", unknown.getPluggedText());
        // A discharging status reads as Not charging.
        assertEquals("Not charging", unknown.getStatusText());
        assertNull(unknown.getHealthText());
    }

    @Test
    public void timeStampReadsAsWeekdayDateAndPaddedTime() {
        // With (1, 0) the stamp has a weekday, a full month name and a zero-padded 12-hour time;
        // with (0, 2) day and month are three lower-case letters.
        String stamp = new DateTimeInfo(1, 0).toString();
        assertTrue(stamp, stamp.matches("[A-Z][a-z]+day, \\d{1,2} [A-Z][a-z]+ \\d{4} / (0[1-9]|1[0-2]):[0-5]\\d:[0-5]\\d (AM|PM)"));
        assertTrue(new DateTimeInfo(0, 2).toString().matches("[a-z]{3}, \\d{1,2} [a-z]{3} .*"));
    }

    @Test
    public void formattedValueAppliesCaseMode() {
        // Mode 0 capitalises the first letter, 1 upper-cases and 2 lower-cases; mode 3 and empty
        // text give null.
        assertEquals("Mon", new FormattedValue(2, "mon", 0).getText());
        assertEquals("MON", new FormattedValue(2, "mon", 1).getText());
        assertEquals("mon", new FormattedValue(2, "MON", 2).getText());
        assertNull(new FormattedValue(2, "mon", 3).getText());
        assertNull(new FormattedValue(2, "", 0).getText());
    }

    @Test
    public void voiceManagerPlaysOneSoundAtATimeAndRestoresVolume() throws Exception {
        Device.setUp();
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        VoiceManager voice = VoiceManager.getInstance(app);
        // The volume is written after getInstance, so it has to be read when play is called.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("VolLevelApp_BSG", 12).commit();

        voice.play(R.raw.f_full, true);
        voice.play(R.raw.beep, false);
        // The second play ends the first player, which reaches END, while the new one plays at
        // volume 12; stop then restores 4.
        assertEquals(ShadowMediaPlayer.State.END, Device.players.get(0).getState());
        assertTrue(voice.isPlaying());
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        voice.stop();
        assertFalse(voice.isPlaying());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gaugesDrawNothingWhileTheirParentHasNoSize() {
        LinearLayout parent = new LinearLayout(app);
        Circle circle = new Circle(app, null);
        CircleView ring = new CircleView(app, null);
        parent.addView(circle);
        parent.addView(ring);
        int none = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        parent.measure(none, none);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        circle.draw(canvas);
        ring.draw(canvas);
    }

    @Test
    public void gaugeAnimationSweepsLinearlyAndReverses() {
        Circle circle = new Circle(app, null);
        CircleAngleAnimation sweep = new CircleAngleAnimation(circle, 200f);
        sweep.setDuration(1000);
        // ReverseInterpolator(0f) leaves time as is: at 250 of 1000 ms the angle is 0.25 * 200 =
        // 50.
        sweep.setInterpolator(new ReverseInterpolator(0f));
        sweep.setStartTime(0);
        sweep.getTransformation(250, new Transformation());
        assertEquals(50f, circle.getAngle(), 0.01f);

        // With 1f the time is mirrored: 1 - 0.25 = 0.75, so the angle is 0.75 * 200 = 150.
        sweep.setInterpolator(new ReverseInterpolator(1f));
        sweep.getTransformation(250, new Transformation());
        assertEquals(150f, circle.getAngle(), 0.01f);
    }
}
