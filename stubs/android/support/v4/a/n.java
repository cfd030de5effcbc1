/*
 * Stand-in for the support library's fragment manager under the obfuscated name the app's code
 * uses: it carries com.google.android:support-v4's FragmentManager to the pager adapter.
 */
package android.support.v4.a;

import android.support.v4.app.FragmentManager;

public class n {

    final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }
}
