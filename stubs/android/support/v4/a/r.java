/*
 * Stand-in for the support library's fragment pager adapter under the obfuscated name the app's
 * code uses. It hands on to com.google.android:support-v4's FragmentPagerAdapter.
 */
package android.support.v4.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class r extends FragmentPagerAdapter {

    public r(n fm) {
        super(fm.manager);
    }

    /** getItem. */
    public abstract i a(int position);

    /** getCount. */
    public abstract int b();

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }
}
