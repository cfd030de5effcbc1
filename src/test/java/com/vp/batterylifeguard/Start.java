/*
 * Launches the app as a home screen would, then prints the text and saves a PNG of each screen it
 * reaches. start() sets the battery from system properties and builds the launcher activity. It
 * lets 3000 ms pass so the splash hands off, then builds whichever activity was started and shows
 * both pager pages. launch() turns an intent that names a component into a fully set-up activity
 * and runs queued work; show() gathers visible text through collectTexts and draws the decor view
 * into a bitmap.
 */
package com.vp.batterylifeguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigma.apps.batteryvoicealert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as a phone's launcher would, on a battery given by -Dlevel (57) and -Dplugged
 * (usb, ac, wireless or none; usb), and prints and draws each screen to target/start-*.png.
 * Run by the README's start command; surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.setUp();
        // The list index is the plug value: none 0, ac 1, usb 2 and wireless 4, matching
        // BatteryManager's BATTERY_PLUGGED constants, with the empty entry holding index 3; an
        // unknown name gives -1, which counts as discharging.
        int plugged = Arrays.asList("none", "ac", "usb", "", "wireless").indexOf(System.getProperty("plugged", "usb"));
        Device.battery(app, Integer.getInteger("level", 57), plugged,
                plugged > 0 ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // launch() reads the component's class name, so the resolved activity must be set as the
        // component; get(0) throws if no launcher activity exists.
        launcher.setClassName(app, found.get(0).activityInfo.name);
        Activity splash = launch(launcher);
        show(splash, "splash");

        Device.pass(3000);
        // This is null if the splash started nothing within 3000 ms, and launch would then fail on
        // it.
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity dashboard = launch(next);
        show(dashboard, "page0");
        ((ViewPager) dashboard.findViewById(R.id.pager)).setCurrentItem(1, false);
        Device.idle();
        show(dashboard, "page1");
    }

    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs posted work, such as the ad stubs' no-fill callbacks, before the screen is read.
        Device.idle();
        return activity;
    }

    private void show(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "") + ":" + texts);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws.
        try (FileOutputStream png = new FileOutputStream("target/start-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // A TextView, including subclasses such as Button, is recorded and its children are not
        // walked; views that are hidden or fully clipped were already dropped along with their
        // whole subtree.
        if (view instanceof TextView) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                collectTexts(((ViewGroup) view).getChildAt(k), texts);
            }
        }
    }
}
