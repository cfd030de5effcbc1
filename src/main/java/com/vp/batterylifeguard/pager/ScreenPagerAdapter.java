/*
 * Supplies the pager's pages: position 0 is a BatteryStatusFragment, 1 a SpeakingClockFragment and
 * any other a blank Fragment. Each time a page fragment is created, the adapter broadcasts the
 * position under the "viewpager.page.changed" action, which both fragments register for.
 */
package com.vp.batterylifeguard.pager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vp.batterylifeguard.AppSettings;

public class ScreenPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private String tag = this.getClass().getSimpleName();

    public ScreenPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    /**
     * Page count is AppSettings.maxVolume. Positions other than 0 and 1 get a plain Fragment.
     */
    @Override
    public int getCount() {
        return AppSettings.maxVolume;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new Fragment();
        switch (position) {
            case 0:
                fragment = BatteryStatusFragment.newInstance("A", "B");

                break;
            case 1:
                fragment = new SpeakingClockFragment();
                break;
        }
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for the position, so
        // this broadcast marks a creation rather than every swipe.
        sendPageChanged(position);
        return fragment;
    }

    public void sendPageChanged(int pagePosition) {
        Intent intent = new Intent();
        // Receivers read this extra with -1 as the default.
        intent.putExtra("page", pagePosition);
        intent.setAction("viewpager.page.changed");
        context.sendBroadcast(intent);
    }

}
