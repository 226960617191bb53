/*
 * Plays short sounds, each through its own MediaPlayer created for a random raw resource that
 * matches a name pattern. play checks the stored "setting_sound" flag first, starts the player and
 * releases it when playback completes. Each started player is kept in a bounded list. stopAll
 * releases every player still in that list and then empties it.
 */
package com.game.difference.image.find.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.LinkedList;

public class SoundPlayer {

    private RandomSoundPicker randomPicker;

    private LinkedList<MediaPlayer> players;
    /**
     * trackPlayer checks the size before adding, so the list holds at most 16 players.
     */
    private static int MAX_STREAM = 15;

    private SharedPreferences preferences;

    private Context context;

    private boolean soundEnabled;

    public SoundPlayer(final Context context) {
        this.context = context;
        randomPicker = new RandomSoundPicker(this.context);
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        loadSoundSetting();
        players = new LinkedList<>();
    }

    private void loadSoundSetting() {
        soundEnabled = preferences.getBoolean("setting_sound", true);
    }

    public void releasePlayer(final MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            Log.d("AUDIO-LISTENER", "************************* mMediaPlayer.stop()");
            mediaPlayer.release();
        }
    }

    public void play(final String patern) {
        // Rereads the flag each time, so a change saved by SoundController applies without
        // recreating this object.
        loadSoundSetting();
        if (soundEnabled) {
            int id = randomPicker.pickResourceId(patern);
            final MediaPlayer mediaPlayer = MediaPlayer.create(this.context, id);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    if (mediaPlayer != null) {
                        releasePlayer(mediaPlayer);
                    }
                }
            });
            mediaPlayer.start();
            trackPlayer(mediaPlayer);
        }
    }

    public void stopAll() {
        for (MediaPlayer mp : players) {
            releasePlayer(mp);

        }
        players.clear();
    }

    private void trackPlayer(final MediaPlayer mPlayer) {
        if (players.size() > MAX_STREAM) {
            // The oldest player is only dropped from the list, not released, so stopAll no longer
            // reaches it. Example: with 16 tracked, the first is removed and the new one brings
            // the count back to 16.
            players.removeFirst();
        }
        players.addLast(mPlayer);
    }

}
