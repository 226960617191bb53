/*
 * Keeps the coin balance in the default SharedPreferences, along with the balance last shown on
 * screen, so showCoins can animate from the old figure to the new one. Each change to the balance
 * is saved at once. With nothing stored, a wallet starts at 100 coins and a shown balance of 0.
 */
package com.game.difference.image.find.domain.wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.game.difference.image.find.animation.AnimHelper;

public class Wallet {

    private int coins;
    private int displayedCoins;
    private SharedPreferences preferences;
    private Context context;

    public Wallet(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        loadCoins();
    }

    public int getCoins() {
        return coins;
    }

    /**
     * Spends only when the balance covers the cost: 70 coins become 20 and true is returned; with
     * 40 coins nothing changes and false is returned.
     */
    public boolean trySpendFifty() {
        boolean result;
        if (coins >= 50) {
            coins -= 50;
            saveCoins();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public boolean trySpendTwoHundred() {
        boolean result;
        if (coins >= 200) {
            coins -= 200;
            saveCoins();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public boolean canAffordTwoHundred() {
        return coins >= 200;
    }

    public void addThirtyCoins() {
        coins += 30;
        saveCoins();
    }

    public void addFiftyCoins() {
        coins += 50;
        saveCoins();
    }

    // Animates the text from the last shown balance to the current one
    public void showCoins(TextView textViewCoins) {
        if (displayedCoins == coins) {
            textViewCoins.setText("" + coins);
        } else {
            // Shows the old figure first so the animation runs from it. With 100 shown and 150
            // held, it counts from 100 to 150, and 150 is stored as shown straight away.
            textViewCoins.setText("" + displayedCoins);
            AnimHelper.animateTextValue(textViewCoins, displayedCoins, coins);
            syncDisplayedCoins();
        }
    }

    public void syncDisplayedCoins() {
        displayedCoins = coins;
        saveCoins();
    }

    private void loadCoins() {
        coins = preferences.getInt("game_money", 100);
        displayedCoins = preferences.getInt("game_money_displayed", 0);
    }

    private void saveCoins() {
        preferences.edit().putInt("game_money", coins).apply();
        preferences.edit().putInt("game_money_displayed", displayedCoins).apply();
    }
}
