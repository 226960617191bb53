/*
 * Tracks progress across levels: the total level count from LevelRepository, a completed counter,
 * the next level and a pending flag. The game-complete flag is the only value persisted, in the
 * default SharedPreferences under "game_complete". The constructor restores that flag before
 * counting levels, and markLevelCompleted and setGameComplete both write it back with apply().
 * Each call to refreshTotalLevels also starts a new LevelLoadTask.
 */
package com.game.difference.image.find.view.levels;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.game.difference.image.find.level.LevelRepository;
import com.game.difference.image.find.level.task.LevelLoadTask;

public class GameProgress {

    private int nextLevel;
    private int totalLevels;
    private int completedLevels;
    private boolean gameComplete;
    private LevelRepository levelRepository;

    private boolean nextLevelPending;
    private Context context;

    private SharedPreferences preferences;

    public GameProgress(LevelRepository levelRepository, Context context) {
        this.levelRepository = levelRepository;
        nextLevelPending = false;
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        loadGameComplete();
        refreshTotalLevels();
    }

    public void refreshTotalLevels() {
        // The count is read synchronously before the load task starts, so it reflects the
        // repository's list at this moment.
        totalLevels = levelRepository.getLevels().size();
        new LevelLoadTask(context).execute();
    }

    /**
     * Returns true only when the counter lands exactly on totalLevels. For example, with 10 levels
     * and 9 completed, the call makes 10 and marks the game complete; any other count clears the
     * flag. The counter starts at 0 unless it was set through setCompletedLevels.
     */
    public boolean markLevelCompleted() {
        completedLevels += 1;
        if (completedLevels == totalLevels) {
            gameComplete = true;
        } else {
            gameComplete = false;
        }
        saveGameComplete();
        return gameComplete;
    }

    public void setCompletedLevels(int completedLevels) {
        this.completedLevels = completedLevels;
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public boolean isGameComplete() {
        return gameComplete;
    }

    public void setGameComplete(boolean gameComplete) {
        this.gameComplete = gameComplete;
        saveGameComplete();
    }

    public void setNextLevel(int nextLevel) {
        this.nextLevel = nextLevel;
    }

    public int getTotalLevels() {
        return totalLevels;
    }

    public void setTotalLevels(int totalLevels) {
        this.totalLevels = totalLevels;
    }

    public boolean isNextLevelPending() {
        return nextLevelPending;
    }

    public void setNextLevelPending(boolean nextLevelPending) {
        this.nextLevelPending = nextLevelPending;
    }

    private void loadGameComplete() {
        // If nothing was saved yet, the game is treated as not complete.
        gameComplete = preferences.getBoolean("game_complete", false);
    }

    private void saveGameComplete() {
        preferences
                .edit()
                .putBoolean("game_complete", gameComplete)
                .apply();
    }
}
