/*
 * Launch screen that shows the menu and, on first run, fills the level database in the background.
 * It adds a MenuFragment to the container and then checks for the level database file. If the file
 * is missing, it shows a touch-blocking overlay and passes that overlay to DatabaseInitTask.
 */
package com.game.difference.image.find.view.activity;

import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.game.difference.image.find.level.task.DatabaseInitTask;
import com.game.difference.image.find.view.screens.MenuFragment;

import java.io.File;

import spot.the.room.R;

public class StartActivity extends AppCompatActivity {

    RelativeLayout dbPopulateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        dbPopulateLayout = (RelativeLayout) findViewById(R.id.db_populate);
        // Swallows all touches so the screen below can't be used while the overlay is shown
        dbPopulateLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        showStartFragment();
        // Runs after the menu fragment has been added, so the menu is in place whether or not the
        // database needs filling.
        populateDatabaseIfNeeded();
    }

    private void populateDatabaseIfNeeded() {
        if (!databaseExists()) {
            dbPopulateLayout.setVisibility(View.VISIBLE);
            // The overlay is made visible before the task starts. The task receives the layout,
            // and nothing in this class hides the overlay again.
            new DatabaseInitTask(this, dbPopulateLayout).execute();
        }
    }

    private boolean databaseExists(){
        boolean exists = false;
        try {
            // getDatabasePath only builds a path inside the app's database directory and does not
            // open the file. On a fresh install, exists() therefore reports false.
            File database = getDatabasePath("level_image.db");
            exists = database.exists();
        }
        catch(SQLiteException e){
            Log.d("TAG", "Database doesn't exist");
        }
        return exists;
    }

    private void showStartFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MenuFragment menuFragment = MenuFragment.newInstance();
        transaction.add(R.id.fragment_container, menuFragment, menuFragment.getClass().getSimpleName());
        transaction.commit();
    }
}
