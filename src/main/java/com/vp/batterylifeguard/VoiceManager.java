/*
 * Plays one raw audio resource at a time and switches the music stream volume around playback.
 * getInstance creates one shared instance on first use, which keeps the Context it was first
 * given. play applies the stored app volume, releases any earlier player and starts a new one, and
 * stop releases the player and restores the stored earlier volume. For example, with music at 7
 * and VolLevelApp_BSG at 12, play sets 12 and stop returns to 7.
 */
package com.vp.batterylifeguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

public class VoiceManager {

    private int previousVolume = 0;
    private Context context = null;
    private SharedPreferences preferences = null;
    private AudioManager audioManager = null;
    private static String tag = VoiceManager.class.getSimpleName();
    /**
     * Static, so at most one clip is held at a time; both play and stop release it before setting
     * it to null.
     */
    private static MediaPlayer player = null;
    private static VoiceManager instance = null;

    /**
     * Saves the music volume in effect when the instance is first created, unless a
     * BatteryBroadCastReceiver clip plays and has saved the level before its app volume. stop()
     * restores this level later.
     */
    private VoiceManager(Context context){
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (BatteryBroadCastReceiver.clipsPlaying == 0) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("VolLevelPrevious_BSG", previousVolume);
            editor.commit();
        }
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static VoiceManager getInstance(Context context) {
        if(instance == null) {
            instance = new VoiceManager(context);
        }

        return instance;
    }

    public void stop() {
        try {
            // Does nothing, the volume included, when no clip is held.
            if (player != null) {
                player.stop();
                player.reset();
                player.release();
                player = null;

                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // The key is written in the constructor or by the receiver's clip before it, so
                // the 0 default is not used once an instance exists.
                int level = preferences.getInt("VolLevelPrevious_BSG", 0);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
                System.gc();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.e(tag, "stop Exception: e: " + e.toString());
        }
    }

    public void play(int resId, boolean looping) {
        // -1 marks that no app volume is stored, and then the current stream volume is left
        // unchanged.
        if(preferences.getInt("VolLevelApp_BSG", -1) != -1) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, preferences.getInt("VolLevelApp_BSG", -1), 0);
        }

        try {
            if(player != null) {
                player.stop();
                player.reset();
                player.release();
                player = null;
                System.gc();
            }

            // MediaPlayer.create returns a player that is already prepared, or null on failure; a
            // null here leads to an exception that the catch below only logs.
            player = MediaPlayer.create(context, resId);
            player.setLooping(looping);

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                }
            });

            // A partial wake lock keeps the CPU running while the clip plays with the screen off.
            player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            player.start();
        } catch (Exception e) {
            Log.e(tag, "play Exception: e: " + e.toString());
        }
    }

    public boolean isPlaying() {
        // False after stop or when no clip was ever started.
        return player != null && player.isPlaying();
    }
}
