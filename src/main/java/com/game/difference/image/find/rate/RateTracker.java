/*
 * Decides when to show the rate-the-app dialog, keeping its state in the default shared
 * preferences. The constructor stores the current level there. maybeOfferRate then shows the
 * dialog on levels divisible by 10, at most once per level, unless cancelRate has been called.
 * Every public method reloads the stored values first, so instances created for different levels
 * see each other's changes.
 */
package com.game.difference.image.find.rate;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.game.difference.image.find.dialog.GameDialogs;
import com.game.difference.image.find.view.screens.base.BaseFragment;

public class RateTracker {

    private BaseFragment host;

    private int lastOfferLevel;
    private int currentLevel;

    private boolean cancelled;
    private SharedPreferences preferences;

    public RateTracker(int lvl, BaseFragment fragment) {

        host = fragment;
        preferences = PreferenceManager.getDefaultSharedPreferences(host.getActivity());

            // Loads the stored flag and last offer level, then replaces the stored current level
            // with lvl, so later loadState calls read lvl back.
            loadState();
        currentLevel = lvl;
            saveState();
        }

    public void maybeOfferRate() {
        loadState();
        Log.d(RateTracker.class.getSimpleName(), "********* RateApplication:               mCancel: " + cancelled);
        Log.d(RateTracker.class.getSimpleName(), "********* RateApplication:   mLastOfferRateLevel: " + lastOfferLevel);
        Log.d(RateTracker.class.getSimpleName(), "********* RateApplication:         mCurrentLevel: " + currentLevel);
        if(!cancelled) {
            if(lastOfferLevel == currentLevel) {
                Log.d(RateTracker.class.getSimpleName(), "*** In this level user see Dialog before");
            } else if((currentLevel % 10 == 0)) {
                lastOfferLevel = currentLevel;
                saveState();

                GameDialogs.showRateApp(host);
            }
        }
    }

    /**
     * Once set, the flag is never cleared here, so no later dialog is shown.
     */
    public void cancelRate() {
        loadState();
        cancelled = true;
        saveState();
    }

    /**
     * Records an offer for the current level without showing the dialog, so maybeOfferRate skips
     * this level.
     */
    public void markOffered() {
        loadState();
        lastOfferLevel = currentLevel;
        saveState();
    }

    private void loadState() {
        cancelled = preferences.getBoolean("cancel_rate", false);
        lastOfferLevel = preferences.getInt("last_offer_rate_level", 0);
        currentLevel = preferences.getInt("current_rate_level", 0);
    }

    private void saveState() {
        // Each of the three apply calls writes to disk asynchronously. The in-memory preferences
        // update at once, so an immediate loadState reads the new values.
        preferences.edit().putBoolean("cancel_rate", cancelled).apply();
        preferences.edit().putInt("last_offer_rate_level", lastOfferLevel).apply();
        preferences.edit().putInt("current_rate_level", currentLevel).apply();
    }

}
