/*
 * Hosts a view pager whose pages come from ScreenPagerAdapter, which receives this activity as its
 * ScreenCallback along with the support fragment manager.
 */
package com.vp.batterylifeguard;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.sigma.apps.batteryvoicealert.R;
import com.vp.batterylifeguard.pager.ScreenCallback;
import com.vp.batterylifeguard.pager.ScreenPagerAdapter;

/**
 * Opened by the splash: a pager with the battery page and the speaking clock page.
 */
public class DashBoardScreen extends AppCompatActivity implements ScreenCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board_screen);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The layout must be set first so findViewById can find the pager; the adapter builds its
        // pages through the support fragment manager.
        pager.setAdapter(new ScreenPagerAdapter(this, getSupportFragmentManager()));
    }
}
