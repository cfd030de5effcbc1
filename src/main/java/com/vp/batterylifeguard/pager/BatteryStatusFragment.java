/*
 * Shows the battery page: four text views with battery details and a Circle whose arc animates up
 * to the charge level. onCreateView fills the text and then starts the arc animation. While the
 * fragment is resumed, a broadcast receiver refreshes the page on battery changes and closes the
 * activity when power is connected or disconnected. Each refresh restarts the same animation,
 * which repeats without end, alternately filling and emptying, only while the device is plugged
 * in.
 */
package com.vp.batterylifeguard.pager;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.sigma.apps.batteryvoicealert.R;
import com.vp.batterylifeguard.AppSettings;
import com.vp.batterylifeguard.BatteryInfo;
import com.vp.batterylifeguard.Singleton;
import com.vp.batterylifeguard.animation.Circle;
import com.vp.batterylifeguard.animation.CircleAngleAnimation;
import com.vp.batterylifeguard.animation.ReverseInterpolator;

public class BatteryStatusFragment extends Fragment {

    private static String TAG = "Screen1";

    /**
     * Shared by every instance; the static block fills it with the four actions that onReceive
     * checks.
     */
    private static IntentFilter filter = new IntentFilter();
    private ScreenCallback listener;
    private BroadcastReceiver batteryReceiver;
    private String argument1;
    private String argument2;
    /**
     * The application object, cast in onCreateView; initCircle uses it to size the stroke.
     */
    private Singleton app;
    private TextView tv_status, tv_PlugStatus, tv_PlugType, tv_Service;
    private Circle circle;
    /**
     * Built once in initCircle with a fixed target angle; later refreshes restart it but never
     * recompute that angle.
     */
    private CircleAngleAnimation angleAnimation;

    public BatteryStatusFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go under "param1" and "param2", the keys onCreate reads back.
     */
    public static BatteryStatusFragment newInstance(String param1, String param2) {
        Log.d(TAG, "newInstance() called with: param1 = [" + param1 + "], param2 = [" + param2 + "]");
        BatteryStatusFragment fragment = new BatteryStatusFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    static {
        filter = new IntentFilter();
        filter.addAction("viewpager.page.changed");
        filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        filter.addAction("android.intent.action.BATTERY_CHANGED");
    }

    private void initCircle(View view) {

        circle = (Circle) view.findViewById(R.id.circle);
        circle.setStrokeWidth((int) app.percentOfScreenWidth(getActivity(), AppSettings.margin));

        BatteryInfo cbi = new BatteryInfo(getActivity());
        // 3.6 degrees per level unit: level 100 gives a full 360-degree ring, and 25 gives 90.
        float angle = 3.6f * cbi.getLevel();
        angleAnimation = new CircleAngleAnimation(circle, angle);

        angleAnimation.setDuration(2000);
        angleAnimation.setAnimationListener(new Animation.AnimationListener() {


            public void onAnimationRepeat(Animation animation) {
                // Flips direction on every repeat. The first repeat sets reversed and plays
                // backward, so the arc empties; the next plays forward again along a linear curve.
                if (angleAnimation.reversed) {
                    angleAnimation.reversed = false;
                    animation.setInterpolator(new ReverseInterpolator(0.f));
                } else {
                    angleAnimation.reversed = true;
                    animation.setInterpolator(new ReverseInterpolator(1.f));
                }
            }

            public void onAnimationStart(Animation arg0) {

            }

            public void onAnimationEnd(Animation arg0) {

            }
        });
        // The animation repeats only on USB, AC or wireless power; otherwise it plays its 2-second
        // fill once.
        if (cbi.getPlugged() == BatteryManager.BATTERY_PLUGGED_USB || cbi.getPlugged() == BatteryManager.BATTERY_PLUGGED_AC || cbi.getPlugged() == BatteryManager
                .BATTERY_PLUGGED_WIRELESS)
            angleAnimation.setRepeatCount(Animation.INFINITE);
        circle.startAnimation(angleAnimation);
    }

    /**
     * Reads a fresh BatteryInfo on each call and chooses the fields by plug state; onCreateView,
     * onResume and every BATTERY_CHANGED broadcast call it.
     */
    public void updateBatteryInfo() {
        BatteryInfo cbi = new BatteryInfo(getActivity());
        try {
            // Unplugged, the slots show temperature, percentage, technology and health; plugged,
            // they show plug type, percentage, charge status and health.
            if (cbi.getPluggedText().equalsIgnoreCase(getResources().getString(R.string.BATTERY_EXTRA_PLUGGED_OFF))) {
                tv_PlugType.setText(cbi.getTemperatureText());
                tv_status.setText(cbi.getPercentage());
                tv_PlugStatus.setText(cbi.getTechnology());
                tv_Service.setText(cbi.getHealthText());
            } else {
                tv_PlugType.setText(cbi.getPluggedText());
                tv_status.setText(cbi.getPercentage());
                tv_PlugStatus.setText(cbi.getStatusText());
                tv_Service.setText(cbi.getHealthText());
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error: Unable to get information from your device. This may be " +
                    "device specific issue. Just mail it by touching the mail button at bottom-right..", Toast.LENGTH_SHORT).show();
        }
        tv_PlugType.setVisibility(View.VISIBLE);
        tv_status.setVisibility(View.VISIBLE);
        tv_PlugStatus.setVisibility(View.VISIBLE);
        tv_Service.setVisibility(View.VISIBLE);

        if (tv_PlugType.getText().toString().trim().equalsIgnoreCase(""))
            tv_PlugType.setVisibility(View.VISIBLE);
        if (tv_status.getText().toString().trim().equalsIgnoreCase(""))
            tv_status.setVisibility(View.VISIBLE);
        if (tv_PlugStatus.getText().toString().trim().equalsIgnoreCase(""))
            tv_PlugStatus.setVisibility(View.VISIBLE);
        if (tv_Service.getText().toString().trim().equalsIgnoreCase(""))
            tv_Service.setVisibility(View.VISIBLE);

        // Sizes are reapplied on every refresh: 80 sp for the percentage and 25 sp for the rest.
        tv_status.setTextSize(COMPLEX_UNIT_SP, 80);
        tv_PlugType.setTextSize(COMPLEX_UNIT_SP, 25);
        tv_PlugStatus.setTextSize(COMPLEX_UNIT_SP, 25);
        tv_Service.setTextSize(COMPLEX_UNIT_SP, 25);

        // Both are null on the first call from onCreateView, which runs before initCircle, so only
        // later refreshes restart the arc.
        if (angleAnimation != null && circle != null) {
            if (cbi.getPlugged() == BatteryManager.BATTERY_PLUGGED_USB || cbi.getPlugged() ==
                    BatteryManager.BATTERY_PLUGGED_AC || cbi.getPlugged() == BatteryManager.BATTERY_PLUGGED_WIRELESS)
                angleAnimation.setRepeatCount(Animation.INFINITE);
            // Restarting replays the sweep from the starting angle captured when the animation was
            // built.
            circle.startAnimation(angleAnimation);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        // The application context must be the Singleton class, or this cast throws.
        app = (Singleton) getActivity().getApplicationContext();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_screen1, container, false);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_PlugStatus = (TextView) view.findViewById(R.id.tv_PlugStatus);
        tv_PlugType = (TextView) view.findViewById(R.id.tv_PlugType);
        tv_Service = (TextView) view.findViewById(R.id.tv_Service);
        // Must come after the four findViewById calls, since updateBatteryInfo writes to these
        // views.
        updateBatteryInfo();
        initCircle(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach() called with: activity = [" + activity + "]");
        // Activities that don't implement ScreenCallback leave listener null.
        if (activity instanceof ScreenCallback) {
            listener = (ScreenCallback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        // No arguments exist when the fragment is created without newInstance, so both fields
        // stay null.
        if (getArguments() != null) {
            argument1 = getArguments().getString("param1");
            argument2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() called");

        // A new receiver on each resume, paired with unregistering in onPause().
        batteryReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent i) {
                String action = i.getAction();
                // Page-change broadcasts from ScreenPagerAdapter are read here with no further
                // effect.
                if (action.equalsIgnoreCase("viewpager.page.changed")) {

                    int pagePosition = i.getIntExtra("page", -1);
                } else if (action.equalsIgnoreCase(Intent.ACTION_POWER_CONNECTED)) {
                    // Any power connect or disconnect closes the host activity.
                    getActivity().finish();
                } else if (action.equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED)) {
                    getActivity().finish();
                } else if (action.equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {
                    updateBatteryInfo();


                }
            }
        };
        // BATTERY_CHANGED is a sticky broadcast, so registering also delivers the latest battery
        // intent to onReceive.
        getActivity().registerReceiver(batteryReceiver, filter);
        updateBatteryInfo();

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause() called");
        if (batteryReceiver != null) {
            try {
                getActivity().unregisterReceiver(batteryReceiver);
            } catch (IllegalArgumentException e) {
                // Receiver not registered
            }

        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach() called");
        // Drops the activity reference set in onAttach.
        listener = null;
    }


}
