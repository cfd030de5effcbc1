/*
 * Stand-in for the support library's AppCompatActivity with the members the app's code calls. It
 * is com.google.android:support-v4's FragmentActivity with the framework's action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Returns the framework ActionBar, not the support library's own ActionBar type as the real
     * class does.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
