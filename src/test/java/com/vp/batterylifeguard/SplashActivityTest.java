/*
 * Robolectric tests that start SplashActivity from the package's launch intent and check what it
 * shows and where it goes next. launch() first checks that the manifest's launcher is
 * SplashActivity and sets the battery, then creates, starts and resumes the activity; each test
 * then moves queued work and time forward through Device.idle and Device.pass.
 */
package com.vp.batterylifeguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.sigma.apps.batteryvoicealert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<SplashActivity> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // Level 57 with 2 and 2, the same plugged and status values Start passes for its default
        // usb setting.
        Device.battery(app, 57, 2, 2);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    @Test
    public void showsSplashThenOpensDashboard() {
        SplashActivity splash = launch().get();
        Device.idle();
        assertEquals(View.GONE, splash.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.ad_view_splash).getVisibility());
        // Nothing has started yet, because the handoff waits for time to pass and not only for
        // queued work.
        assertNull(shadowOf(app).getNextStartedActivity());

        Device.pass(3000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DashBoardScreen.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backLeavesWhileNoInterstitialIsLoaded() {
        SplashActivity splash = launch().get();
        assertFalse(splash.isFinishing());
        // The InterstitialAd stub always reports that no ad is loaded, so back can only take the
        // no-ad path here.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }
}
