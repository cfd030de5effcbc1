/*
 * A screen shown over the lock screen that holds one swipe card with battery health, percentage
 * and temperature. AutoStart, BatteryBroadCastReceiver and BatteryBGService open it. A receiver
 * registered in onCreate rebuilds the card on power and battery-change broadcasts, and onResume
 * rebuilds it as well. When it opens while plugged in at 100, it plays the full-charge voice
 * message, subject to the speaking and ringer settings. Swiping the card either way stops that
 * message and closes the screen, and a disconnect broadcast also stops the message.
 */
package com.vp.batterylifeguard;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.sigma.apps.batteryvoicealert.R;
import com.vp.batterylifeguard.swipecards.CardAdapter;
import com.vp.batterylifeguard.swipecards.CardItem;
import com.vp.batterylifeguard.swipecards.SwipeFlingAdapterView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BatteryInfoFlash extends AppCompatActivity {

    private Context context;
    private LinearLayout cardContainer;
    private String logTag = this.getClass().getSimpleName();
    /**
     * Holds one title, added in onCreate; the swipe listener removes the first entry when a card
     * leaves.
     */
    private ArrayList<String> cardTitles;
    private BatteryInfo batteryInfo;
    private SharedPreferences preferences;
    private VoiceManager voicePlayer;
    /**
     * Holds the timed lock from playFullChargedAlert, which its timeout releases.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Guards both registration and unregistration; it starts true and nothing here changes it.
     */
    private boolean receiverRegistered = true;

    private AdView adView = null;

    /**
     * BATTERY_CHANGED is sticky, so registering with this filter delivers the current state at
     * once and triggers a refresh.
     */
    private static IntentFilter filter = new IntentFilter();

    static{
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
    }

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if(action.equals(Intent.ACTION_POWER_CONNECTED)
                    ||
                    action.equals(Intent.ACTION_POWER_DISCONNECTED)
                    ||
                    action.equals(Intent.ACTION_BATTERY_CHANGED)
                    ){
                // Every matching broadcast discards and rebuilds the whole card view, including
                // the frequent BATTERY_CHANGED updates.
                refreshCards();

                // A disconnect stops the full-charge message, but the screen stays open.
                if(action.equals(Intent.ACTION_POWER_DISCONNECTED)){
                    if (voicePlayer != null && voicePlayer.isPlaying()) {
                        voicePlayer.stop();
                    }
                }

            }

        }
    };

    /**
     * The intent's contents are not used; this only rebuilds the card.
     */
    private void handleIntent(Intent intent){
        refreshCards();
    }

    private void setupWindowFlags(){

        final Window window = getWindow();
        // Show over the lock screen and wake the display
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

    }

    /**
     * Each call inflates a new flinger layout, moves its frame view into cardContainer and gives
     * it a fresh adapter built from new BatteryInfo. cardContainer must already be set by
     * onCreate.
     */
    private void refreshCards(){

        //Inflate card layout
        LayoutInflater inflate =  (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View cardFlingerView = inflate.inflate(R.layout.flinger, null);

        final SwipeFlingAdapterView swipeView = (SwipeFlingAdapterView) cardFlingerView.findViewById(R.id.frame);

        cardContainer.removeAllViews();
        cardContainer.addView(swipeView);

        CardAdapter adapter = new CardAdapter(this,  R.layout.swipe_card_item, buildCardList());

        swipeView.setAdapter(adapter);

        swipeView.setFlingListener(new SwipeFlingAdapterView.FlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                cardTitles.remove(0);
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                if (voicePlayer != null && voicePlayer.isPlaying()) {
                    voicePlayer.stop();
                }
                // Either swipe direction stops any playing clip and then ends the activity.
                finish();
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                if (voicePlayer != null && voicePlayer.isPlaying()) {
                    voicePlayer.stop();
                }
                finish();
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
            }
        });


        // Optionally add an OnItemClickListener
        swipeView.setOnItemClickListener(new SwipeFlingAdapterView.ItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
            }
        });

    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.batteryfullcharged);

        context = this;

        adView= (AdView)this.findViewById(R.id.ad_view);
        // The ad view is only hidden; the lifecycle methods below still pause, resume and destroy
        // it.
        adView.setVisibility(AdView.GONE);

        cardContainer = (LinearLayout) findViewById(R.id.flashScreenContainer);
        cardTitles = new ArrayList<String>();
        cardTitles.add("Flash Screen");

        setupWindowFlags();

        batteryInfo = new BatteryInfo(context);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // A disconnect extra, matched case-insensitively, calls finish. finish does not return, so
        // the registration, alert check and refresh below still run, and onDestroy later
        // unregisters the receiver.
        if(getIntent().hasExtra("BatteryBroadCastReceiver") && getIntent().getStringExtra("BatteryBroadCastReceiver").equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED)){
            if (voicePlayer != null) {
                voicePlayer.stop();
            }
            finish();
        }

        if (receiverRegistered) {
            try {
                this.registerReceiver(batteryReceiver, filter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Plays only at level 100 while plugged into AC, USB or wireless power; at 99 while
        // plugged, or at 100 while unplugged, there is no sound.
        if( batteryInfo.getLevel() == 100 &&
                (batteryInfo.getPlugged() == BatteryManager.BATTERY_PLUGGED_AC ||
                        batteryInfo.getPlugged() == BatteryManager.BATTERY_PLUGGED_USB ||
                        batteryInfo.getPlugged() == BatteryManager.BATTERY_PLUGGED_WIRELESS
                )
                ){
            playFullChargedAlert();
        }

        // The first card build; onResume builds the card again right after.
        handleIntent(getIntent());

    }

    @Override
    protected void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }

        // The unregister sits in a try because Android throws IllegalArgumentException for a
        // receiver that is not registered.
        if (receiverRegistered) {
            try {
                if (batteryReceiver != null) {
                    this.unregisterReceiver(batteryReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Rebuilt on every return to the foreground, so the card shows the battery state after
        // time away.
        refreshCards();
    }

    private void playFullChargedAlert() {

        // Both settings default to true when unset.
        boolean enabledSpeaking = preferences.getBoolean("checkboxEnableSpeaking_BSG", true);
        boolean enabledProfile = preferences.getBoolean("checkboxEnableProfile_BSG", true);

        if (!enabledSpeaking)
            return;

        // Same rule as BatteryBGService: with the profile setting off, only the normal ringer mode
        // allows sound; with it on, sound plays in any ringer mode.
        if (!enabledProfile) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                case AudioManager.RINGER_MODE_VIBRATE:
                    enabledProfile = false;
                    DebugFlags.log(logTag,"Silent mode");
                    DebugFlags.log(logTag,"Vibrate mode");
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    DebugFlags.log(logTag,"Normal mode");
                    enabledProfile = true;
                    break;
            }
        }


        if (enabledProfile) {

            try {
                PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Music");
                // A two-minute timed lock that the system releases on its own.
                wakeLock.acquire(120000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //=================================================================
            // Play full audio message ...
            //=================================================================
            voicePlayer = VoiceManager.getInstance(context);

            // Picks the full-charge clip by voice: 0, 1 or 2, with any other value falling back to
            // set 0.
            switch (preferences.getInt("speakingLang_BSG", AppSettings.selectedVoice)) {
                case 0:
                    voicePlayer.play(R.raw.f_full,true);
                    break;
                case 1:
                    voicePlayer.play(R.raw.m_full,true);
                    break;
                case 2:
                    voicePlayer.play(R.raw.in_full,true);
                    break;
                default:
                    voicePlayer.play(R.raw.f_full,true);
            }

        }
    }

    /**
     * Always returns a one-item list. BatteryInfo is recreated here, so each refresh reads current
     * values.
     */
    private List<CardItem> buildCardList() {

        List<CardItem> items = new LinkedList<CardItem>();

        batteryInfo = new BatteryInfo(context);
        items.clear();
        items.add(new CardItem( batteryInfo.getHealthText(), batteryInfo.getPercentage(), batteryInfo.getTemperatureText().toUpperCase() ));

        return items;

    }

}
