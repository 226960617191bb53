/*
 * Tracks one-time analytics milestones for the player's level and a first-entry flag. Each flag is
 * kept as a boolean in the "AppPreferences" store, so each event is reported at most once while
 * that data lasts. The constructor loads every stored flag and checks the given level against the
 * milestone list. If the matching flag is still false, it reports that event and then writes all
 * flags back. markFirstEnter works on the same loaded state and saves it too. Each preference key
 * is the same string as the event it guards.
 */
package com.game.difference.image.find.achievement;

import android.content.Context;
import android.content.SharedPreferences;

import com.yandex.metrica.YandexMetrica;

public class LevelAchievements {

    /**
     * Used only to open the shared preferences on each load and save.
     */
    private Context context;
    private int level;

    private boolean firstEnterSeen;

    private boolean reached10;
    private boolean reached25;
    private boolean reached50;
    private boolean reached75;
    private boolean reached100;
    private boolean reached125;
    private boolean reached150;
    private boolean reached175;
    private boolean reached200;

    /**
     * loadProgress must run before checkMilestones. checkMilestones always saves every flag, so
     * without the load it would overwrite stored true values with false, and old events would be
     * reported again later.
     */
    public LevelAchievements(Context context, int lvl) {
        this.context = context;
        this.level = lvl;
        loadProgress();
        checkMilestones();
    }

    /**
     * Returns false on the call that first sets the flag and reports the event, and true on every
     * later call. Because the flag is reloaded from preferences, this holds for calls from new
     * instances too.
     */
    public boolean markFirstEnter() {
        if(!firstEnterSeen) {
            YandexMetrica.reportEvent("FIRST_ENTER_TO_GAME_FRAGMENT", "FIRST_ENTER_TO_GAME_FRAGMENT");
            firstEnterSeen = true;
            saveProgress();
            return !firstEnterSeen;
        } else return firstEnterSeen;
    }

    /**
     * At most one branch can match, since level equals one value. For example, level 50 with
     * reached50 false sets it and reports GAME_50_LEVEL, while level 51 matches nothing. The
     * non-short-circuit & evaluates both sides, which has no side effect here.
     */
    private void checkMilestones() {
        if(level == 10 & !reached10) {
            reached10 = true;
            YandexMetrica.reportEvent("GAME_10_LEVEL", "GAME_10_LEVEL");
        } else if(level == 25 & !reached25) {
            reached25 = true;
            YandexMetrica.reportEvent("GAME_25_LEVEL", "GAME_25_LEVEL");
        } else if(level == 50 & !reached50) {
            reached50 = true;
            YandexMetrica.reportEvent("GAME_50_LEVEL", "GAME_50_LEVEL");
        } else if(level == 75 & !reached75) {
            reached75 = true;
            YandexMetrica.reportEvent("GAME_75_LEVEL", "GAME_75_LEVEL");
        } else if(level == 100 & !reached100) {
            reached100 = true;
            YandexMetrica.reportEvent("GAME_100_LEVEL", "GAME_100_LEVEL");
        } else if(level == 125 & !reached125) {
            reached125 = true;
            YandexMetrica.reportEvent("GAME_125_LEVEL", "GAME_125_LEVEL");
        } else if(level == 150 & !reached150) {
            reached150 = true;
            YandexMetrica.reportEvent("GAME_150_LEVEL", "GAME_150_LEVEL");
        } else if(level == 175 & !reached175) {
            reached175 = true;
            YandexMetrica.reportEvent("GAME_175_LEVEL", "GAME_175_LEVEL");
        } else if(level == 200 & !reached200) {
            reached200 = true;
            YandexMetrica.reportEvent("GAME_200_LEVEL", "GAME_200_LEVEL");
        }
        // Saves even when no milestone matched, rewriting the flags with their loaded values.
        saveProgress();
    }

    private void saveProgress() {
        SharedPreferences prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("FIRST_ENTER_TO_GAME_FRAGMENT", firstEnterSeen);

        editor.putBoolean("GAME_10_LEVEL", reached10);
        editor.putBoolean("GAME_25_LEVEL", reached25);
        editor.putBoolean("GAME_50_LEVEL", reached50);
        editor.putBoolean("GAME_75_LEVEL", reached75);
        editor.putBoolean("GAME_100_LEVEL", reached100);

        editor.putBoolean("GAME_125_LEVEL", reached125);
        editor.putBoolean("GAME_150_LEVEL", reached150);
        editor.putBoolean("GAME_175_LEVEL", reached175);
        editor.putBoolean("GAME_200_LEVEL", reached200);

        // commit writes synchronously on the calling thread, so the flags are stored before the
        // constructor or markFirstEnter returns.
        editor.commit();
    }

    private void loadProgress() {
        SharedPreferences prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);

        // Missing keys read as false, so fresh preference data reports each milestone on its first
        // hit.
        firstEnterSeen = prefs.getBoolean("FIRST_ENTER_TO_GAME_FRAGMENT", false);

        reached10 = prefs.getBoolean("GAME_10_LEVEL", false);
        reached25 = prefs.getBoolean("GAME_25_LEVEL", false);
        reached50 = prefs.getBoolean("GAME_50_LEVEL", false);
        reached75 = prefs.getBoolean("GAME_75_LEVEL", false);
        reached100 = prefs.getBoolean("GAME_100_LEVEL", false);

        reached125 = prefs.getBoolean("GAME_125_LEVEL", false);
        reached150 = prefs.getBoolean("GAME_150_LEVEL", false);
        reached175 = prefs.getBoolean("GAME_175_LEVEL", false);
        reached200 = prefs.getBoolean("GAME_200_LEVEL", false);
    }

}
