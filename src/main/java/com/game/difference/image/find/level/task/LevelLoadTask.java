/*
 * Summarises the stored levels off the UI thread, then hands the totals to GameManager's progress
 * in onPostExecute once the loop has finished.
 */
package com.game.difference.image.find.level.task;

import android.content.Context;
import android.os.AsyncTask;

import com.game.difference.image.find.App;
import com.game.difference.image.find.level.LevelRepository;
import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.repository.LevelRepositoryImpl;

import java.util.List;

public class LevelLoadTask extends AsyncTask<Void, Void, Void> {

    private Context context;

    private LevelRepository store;

    // game statistic
    private boolean allComplete;
    private int totalLevels;
    private int completedLevels;
    private int minLevel;

    public LevelLoadTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        store = new LevelRepositoryImpl(context);

        List<Level> levels = store.getLevels();

        completedLevels = 0;
        totalLevels = levels.size();
        // Defaults to the level count when no incomplete level is locked.
        minLevel = totalLevels;

        for(Level level:levels) {
            if (level.isComplete()) {
                completedLevels++;
            } else {
                // Only incomplete, locked levels compete for minLevel. For example, ten levels
                // with 1–5 open and none complete give 6, while ten open levels give 10.
                if(!level.isOpen() && minLevel > level.getLevelNumber())
                minLevel = level.getLevelNumber();
            }
        }
        // is all levels complete
        allComplete = (completedLevels == levels.size());

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // write into singleton
        App.getGameManager(context).getProgress().setGameComplete(allComplete);
        App.getGameManager(context).getProgress().setCompletedLevels(completedLevels);
        App.getGameManager(context).getProgress().setNextLevel(minLevel);
        App.getGameManager(context).getProgress().setTotalLevels(totalLevels);
    }
}
