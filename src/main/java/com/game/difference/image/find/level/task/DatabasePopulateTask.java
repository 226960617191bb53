/*
 * Resets every stored level to an unplayed state and then returns to StartActivity. doInBackground
 * reads the levels and resets the GameManager progress. It then marks each level open and
 * incomplete with all of its points unfound, updates it in the store and publishes the loop index
 * to the splash progress bar. onPostExecute hides the splash view and starts StartActivity. Views
 * are bound in the constructor, so the task must be created on the UI thread.
 */
package com.game.difference.image.find.level.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.difference.image.find.App;
import com.game.difference.image.find.level.LevelRepository;
import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.model.PointDifference;
import com.game.difference.image.find.data.repository.LevelRepositoryImpl;
import com.game.difference.image.find.view.activity.StartActivity;

import java.util.List;

import spot.the.room.R;

/**
 *  Refresh database
 */
public class DatabasePopulateTask extends AsyncTask<Void, Integer, Void> {

    private Context context;
    private LevelRepository store;
    // Progress bar in splash screen for create and populating database
    private View view;
    private ProgressBar progressBar;
    private TextView textView;

    public DatabasePopulateTask(Context context, View view) {
        this.context = context;

        // progress bar in splash screen
        this.view = view;
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.setProgress(0);
        textView = (TextView) view.findViewById(R.id.text_progress_bar);
        textView.setText(R.string.dialog_refresh_levels_db);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        store = new LevelRepositoryImpl(context);

        Log.d(DatabasePopulateTask.class.getSimpleName(), "************************* Refresh process...");

        // Resets the levels already in the store; the XML resource is not read again.
        List<Level> levels = store.getLevels();
        progressBar.setMax(levels.size());
        // update min avalibble level
        App.getGameManager(context).getProgress().setNextLevel(levels.size());
        // a fresh game: no level complete
        App.getGameManager(context).getProgress().setCompletedLevels(0);
        // Progress is reset before the loop: the next level becomes the level count, completed
        // levels drop to zero and the game is marked not complete.
        App.getGameManager(context).getProgress().setGameComplete(false);

        resetLevels(levels);

        Log.d(DatabasePopulateTask.class.getSimpleName(), "************************* Refresh success!");

        return null;
    }

    private void resetLevels(List<Level> levels) {
        // A null list skips all updates, but onPostExecute still hides the view and navigates to
        // StartActivity.
        if(levels == null){
            Log.d(DatabasePopulateTask.class.getSimpleName(), "*************************  Refresh fail! ListLevels == null!");
        }else {
            // reset all progress
            for (int i = 0; i < levels.size(); i++) {
                // Every level is reopened here, including the ones above number five that the XML
                // parser leaves locked.
                Level level = levels.get(i);
                // level open
                level.setOpen(true);
                // level not complete
                level.setComplete(false);
                // points on level
                PointDifference[] points = level.getPoints();
                // Each level must carry a non-null points array; every point in it is marked
                // unfound.
                for (PointDifference p : points) {
                    p.setFound(false);
                }
                //update level in database
                store.updateLevel(level);
                // progress bar
                publishProgress(i);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (progressBar != null) {
            // Progress runs from 0 to the count minus 1, against a max equal to the count.
            progressBar.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        view.setVisibility(View.GONE);

        //  start activity
        Intent intent = new Intent(context, StartActivity.class);
        // CLEAR_TOP brings an existing StartActivity back to the front by removing the activities
        // stacked above it in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
