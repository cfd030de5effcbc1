/*
 * Shows a pager page whose button opens a store listing, and listens for page-change broadcasts
 * while resumed. onCreateView inflates the layout and wires the click listener. onResume registers
 * a fresh receiver and onPause unregisters it, so the receiver lives only between those two calls.
 */
package com.vp.batterylifeguard.pager;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sigma.apps.batteryvoicealert.R;

public class SpeakingClockFragment extends Fragment {
    private String tag = this.getClass().getSimpleName();
    /**
     * Matches the action that ScreenPagerAdapter.sendPageChanged broadcasts.
     */
    private IntentFilter pageFilter = new IntentFilter("viewpager.page.changed");
    private BroadcastReceiver pageReceiver;
    private LinearLayout speakingClockButton;

    public SpeakingClockFragment() {
        // required null constructor!
    }

    private void setupClickListener(ViewGroup view) {
        // If the layout lacks a LinearLayout with this id, the cast or the setOnClickListener call
        // throws into onCreateView's catch.
        speakingClockButton = (LinearLayout) view.findViewById(R.id.clickSpeakingClock);

        // Opens the listing through a market: URI with ACTION_VIEW; without a store app the tap
        // does nothing.
        speakingClockButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=com.example.otherapp"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null only if inflation throws. A failure in setupClickListener still returns the
        // inflated view, just without a click listener.
        ViewGroup rootView = null;
        try {
            // With a null root, the layout attributes on the inflated root element are not
            // applied.
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen2, null);

            setupClickListener(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "onResume() called");

        // A new receiver on each resume, paired with unregistering in onPause(). The page position
        // is read but not used.
        pageReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent i) {
                int pagePosition = i.getIntExtra("page", -1);
            }
        };

        getActivity().registerReceiver(pageReceiver, pageFilter);


    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(tag, "onPause() called");
        // Null only before the first onResume.
        if (pageReceiver != null) {
            try {
                getActivity().unregisterReceiver(pageReceiver);
            } catch (IllegalArgumentException e) {
                // Receiver not registered
            }

        }

    }

}
