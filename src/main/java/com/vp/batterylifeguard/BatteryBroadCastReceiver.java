/*
 * Speaks power and battery events when power_battery_BSG is on. speakingLang_BSG picks one of
 * three clip sets: 0, 1 or 2, with any other value using set 0. When power connects it plays the
 * connected clip, opens BatteryInfoFlash, stores the current level as BatteryLevelApp_BSG and
 * starts BatteryBGService. When power disconnects it stops VoiceManager playback, plays the
 * disconnected clip, opens the flash screen with the disconnect extra and broadcasts STOP_SERVICE.
 * Low and okay battery broadcasts play their own clips. playAudio raises the music volume for each
 * clip and restores it when the clip ends.
 */
package com.vp.batterylifeguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.sigma.apps.batteryvoicealert.R;

public class BatteryBroadCastReceiver extends BroadcastReceiver {

    private String logTag = "BatteryBroadCastReceive";

    /**
     * Set at the start of each onReceive; playAudio, the completion listener and logAndToast all
     * read it.
     */
    private Context context = null;
    private AudioManager audioManager;
    private SharedPreferences preferences;
    /**
     * Holds the music volume read by the latest playAudio call; the restore reads the stored
     * preference instead.
     */
    private int previousVolume = 0;
    /**
     * Clips of this receiver still playing; static because each broadcast gets a new receiver.
     */
    static int clipsPlaying = 0;

    /**
     * Set in onReceive; handlePowerDisconnected needs it to send the stop broadcast.
     */
    private Singleton app;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        logAndToast("BBCR : " + intent.getAction());

        app = (Singleton) context.getApplicationContext();

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean enabled = preferences.getBoolean("power_battery_BSG", true);
        // Read before the enabled check, with AppSettings.selectedVoice as the default when the
        // preference is unset.
        int voice = preferences.getInt("speakingLang_BSG", AppSettings.selectedVoice);
        if (!enabled)
            return;

        clearState();

        BatteryInfo batteryInfo = new BatteryInfo(context);

        if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            handlePowerConnected(context, batteryInfo, voice);
        } else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
            try {
                // Cuts off any clip VoiceManager is playing, such as the full-charge message
                // started by BatteryInfoFlash, before the disconnect clip plays.
                VoiceManager.getInstance(context).stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handlePowerDisconnected(context, voice);
        } else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {

        } else if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
            try {
                // Same mapping as the power handlers: 0, 1 and 2 pick a clip set, and any other
                // value falls back to set 0.
                switch (voice) {
                    case 0:
                        playAudio(R.raw.f_low);
                        break;
                    case 1:
                        playAudio(R.raw.m_low);
                        break;
                    case 2:
                        playAudio(R.raw.in_low);
                        break;
                    default:
                        playAudio(R.raw.f_low);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)) {
            try {
                switch (voice) {
                    case 0:
                        playAudio(R.raw.f_ok);
                        break;
                    case 1:
                        playAudio(R.raw.m_ok);
                        break;
                    case 2:
                        playAudio(R.raw.in_ok);
                        break;
                    default:
                        playAudio(R.raw.f_ok);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

        }


    }

    /**
     * Storing the level here means BatteryBGService's first charging broadcast at that same level
     * is not a change. For example, connecting at 40 stores 40: a broadcast at 40 does nothing,
     * while one at 41 refreshes the notification and may beep.
     */
    private void handlePowerConnected(Context context, BatteryInfo batteryInfo, int voice) {

        try {
            switch (voice) {
                case 0:
                    playAudio(R.raw.f_connected);
                    break;
                case 1:
                    playAudio(R.raw.m_connected);
                    break;
                case 2:
                    playAudio(R.raw.in_connected);
                    break;
                default:
                    playAudio(R.raw.f_connected);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Intent powerConnected = new Intent(context, BatteryInfoFlash.class);
        // Tells BatteryInfoFlash which event opened it; only the disconnect value makes it close.
        powerConnected.putExtra("BatteryBroadCastReceiver", Intent.ACTION_POWER_CONNECTED);
        powerConnected.addFlags(Singleton.getNotificationFlags());
        context.startActivity(powerConnected);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("BatteryLevelApp_BSG", batteryInfo.getLevel());
        editor.commit();

        Intent i = new Intent(context, BatteryBGService.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startService(i);

    }

    /**
     * Plays the clip and shows the screen first, then broadcasts STOP_SERVICE so a running
     * BatteryBGService stops. This is in addition to that service's own handling of
     * ACTION_POWER_DISCONNECTED.
     */
    private void handlePowerDisconnected(Context context, int voice) {

        try {
            switch (voice) {
                case 0:
                    playAudio(R.raw.f_disconnected);
                    break;
                case 1:
                    playAudio(R.raw.m_disconnected);
                    break;
                case 2:
                    playAudio(R.raw.in_disconnected);
                    break;
                default:
                    playAudio(R.raw.f_disconnected);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        logAndToast("BBCR-" + "powerSourceDisConnected");
        Intent powerDisconnect = new Intent(context, BatteryInfoFlash.class);
        // With this extra, BatteryInfoFlash calls finish in its onCreate.
        powerDisconnect.putExtra("BatteryBroadCastReceiver", Intent.ACTION_POWER_DISCONNECTED);
        powerDisconnect.addFlags(Singleton.getNotificationFlags());
        context.startActivity(powerDisconnect);

        app.sendAppBroadcast("com.vp.batterylifeguard.action.STOP_SERVICE");

    }

    private void clearState() {

    }

    /**
     * Plays one clip on the music stream. The current music volume is saved to
     * VolLevelPrevious_BSG unless an earlier clip still plays, VolLevelApp_BSG replaces it unless
     * it is -1, and the saved value is restored on completion. Example: music at 4 and app volume
     * 12 plays at 12, then returns to 4.
     */
    private void playAudio(int audiofile) {

        // Setup player
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Read on every call, but it is saved below only when no earlier clip is counted as
        // playing.
        previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Committed before playback because the completion listener reads the value back from
        // preferences, not from previousVolume. While an earlier clip plays, the music stream holds
        // the app volume, so the value saved for that clip is kept.
        if (clipsPlaying == 0) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("VolLevelPrevious_BSG", previousVolume);
            editor.commit();
        }

        final MediaPlayer player = MediaPlayer.create(context, audiofile);
        player.setLooping(false);

        // The -1 default means an unset app volume leaves the music stream at its current level.
        if (preferences.getInt("VolLevelApp_BSG", -1) != -1) {
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    preferences.getInt("VolLevelApp_BSG", -1), 0);
        }

        // Set up the mediaplayer
        try {

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Decremented before stop and release, so the count drops even when release
                    // throws IllegalStateException.
                    clipsPlaying--;
                    try {
                        //Set current volume to previous volume

                        try {
                            player.stop();
                            player.reset();
                            player.release();
                            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            // Each completion restores the saved volume, whether or not other
                            // clips are still counted as playing; 0 is used if nothing was saved.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, preferences.getInt("VolLevelPrevious_BSG", 0), 0);
                            System.gc();

                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }

                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Keeps the CPU awake while the clip plays, so it can finish with the screen off. This
            // needs the WAKE_LOCK permission.
            player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            player.start();
            // Counted only after start succeeds, so a failed start does not raise the count, and
            // the next call saves the volume again.
            clipsPlaying++;
        } catch (IllegalArgumentException e) {
            Log.e(logTag, "Unable to play audio queue do to exception: " + e.getMessage(), e);
        } catch (IllegalStateException e) {
            Log.e(logTag, "Unable to play audio queue do to exception: " + e.getMessage(), e);
        }

    }

    /**
     * Same main-thread posting as in BatteryBGService, but the toast uses the context saved by
     * onReceive.
     */
    private void logAndToast(final String message) {

        final Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                if (DebugFlags.enabled) {
                    Log.e(logTag, "run: " + message);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
