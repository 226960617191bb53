/*
 * Fills the level store from the bundled XML while the splash screen shows progress. The
 * constructor binds the view's progress bar and label. doInBackground parses levels with
 * LevelXmlParser, saves each one through LevelRepositoryImpl and publishes the loop index, and
 * onPostExecute then hides the splash view. The constructor touches views, so it belongs on the UI
 * thread.
 */
package com.game.difference.image.find.level.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.difference.image.find.level.LevelRepository;
import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.repository.LevelRepositoryImpl;

import java.util.List;

import spot.the.room.R;

/**
 *  First initialize database, libase save information of levels in game
 */
public class DatabaseInitTask extends AsyncTask<Void, Integer, Void> {

    private Context context;
    /**
     * Created in doInBackground, so it stays null until the task runs.
     */
    private LevelRepository store;

    // Progress bar in splash screen for create and populating database
    private View view;
    private ProgressBar progressBar;
    private TextView textView;

    public DatabaseInitTask(Context context, View view) {
        this.context = context;

        // progress bar in splash screen
        this.view = view;
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Starts the bar empty before any level is saved.
        progressBar.setProgress(0);
        textView = (TextView) view.findViewById(R.id.text_progress_bar);
        textView.setText(R.string.dialog_populate_db);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        store = new LevelRepositoryImpl(context);

        Log.d(DatabaseInitTask.class.getSimpleName(), "************************* Create DB");
        Log.d(DatabaseInitTask.class.getSimpleName(), "************************* Populate process...");

        List<Level> levels = new LevelXmlParser(context).parse();

        // Max is the level count while the published values are 0-based indices, so with 10 levels
        // the bar stops at 9.
        progressBar.setMax(levels.size());
        // insert levels into database
        saveLevels(levels);

        Log.d(DatabaseInitTask.class.getSimpleName(), "************************* Populate success!");

        return null;
    }

    private void saveLevels(List<Level> levels) {
        // A null list saves and publishes nothing; the task still finishes and hides the view.
        if(levels == null){
            Log.d(DatabaseInitTask.class.getSimpleName(), "*************************  Populate fail! ListLevels == null!");
        }else {
            for (int i = 0; i < levels.size(); i++) {
                Level level = levels.get(i);
                store.saveLevel(level);

                publishProgress(i); // progress bar
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (progressBar != null) {
            progressBar.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Only hides the splash view; unlike the refresh task, no activity is started here.
        view.setVisibility(View.GONE);
    }
}
