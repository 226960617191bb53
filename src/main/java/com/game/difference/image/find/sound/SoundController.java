/*
 * A process-wide sound switch that holds one SoundPlayer and an enabled flag stored under
 * "setting_sound", which defaults to on. toggleSound flips and saves the flag, stopping all
 * tracked players when turning off, and updates the given icon. Each play method does nothing
 * while disabled; otherwise it passes a name pattern to the player, which picks a random matching
 * sound.
 */
package com.game.difference.image.find.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import spot.the.room.R;

public class SoundController {
	private static SoundController mController;

	private SoundPlayer mPlayer;

	private SharedPreferences mPreferences;

	private Context mContext;

	private boolean enabled;

	/**
	 * Creates the instance on the first call and keeps the context passed then; contexts passed
	 * later are ignored.
	 */
	public static SoundController getInstance(final Context context) {

		if (mController == null) {
			mController = new SoundController(context);
		}

		return mController;
	}

	private SoundController(final Context context) {
		mContext = context;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		mPlayer = new SoundPlayer(mContext);
		loadSetting();

	}

	/**
	 * The view must be an ImageView, or the cast throws ClassCastException.
	 */
	public void refreshIcon(final View view) {
		updateIcon((ImageView) view);
	}

	public void toggleSound(final View view) {
		// Turning off stops sounds already playing; turning on only affects later play calls.
		if (enabled) {
			enabled = false;
			stopSounds();
		} else {
			enabled = true;
		}
		// SoundPlayer rereads this same key on each play, so saving here keeps both in step.
		saveSetting();
		updateIcon((ImageView) view);
	}

	private void updateIcon(final ImageView imageView) {
		if (enabled) {
			imageView.setImageResource(R.drawable.ic_sounds_on);
			Log.d("TAG", "************************* Sound ON");
		} else {
			imageView.setImageResource(R.drawable.ic_sounds_off);
			Log.d("TAG", "************************* Sound OFF");
		}
	}

	public void playButtonSound() {
		if (enabled) {
			playSound("button");
		}
	}

	public void playFastSound() {
		if (enabled) {
			playSound("fast");
		}
	}

	public void playOpenSound() {
		if (enabled) {
			playSound("open");
		}
	}

	public void playWinSound() {
		if (enabled) {
			playSound("win");
		}
	}

	public void playLevelSound() {
		if (enabled) {
			playSound("level");
		}
	}

	private void playSound(final String patern) {
		mPlayer.play(patern);
	}

	public void stopSounds() {
		mPlayer.stopAll();
	}

	private void loadSetting() {
		enabled = mPreferences.getBoolean("setting_sound", true);
	}

	private void saveSetting() {
		mPreferences.edit().putBoolean("setting_sound", enabled).apply();
	}
}
