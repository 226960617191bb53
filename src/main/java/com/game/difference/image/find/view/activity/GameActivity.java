/*
 * Hosts one game screen. It reads the level number from the launching intent and adds a
 * GameFragment for that level to the fragment container. createIntent builds the intent other
 * screens use to open a level, and it puts the number under the same extra key that
 * loadLevelFragment reads.
 */
package com.game.difference.image.find.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.game.difference.image.find.view.screens.GameFragment;

import spot.the.room.R;

public class GameActivity extends AppCompatActivity implements View.OnClickListener {

    private int levelPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        loadLevelFragment();
    }

    private void loadLevelFragment() {
        // The default of 1 is used when the intent has no level number extra. The position extra
        // defaults to 0, and createIntent does not set it.
        int levelNumber = getIntent().getIntExtra("com.game.difference.image.find.activity.level_number", 1);
        levelPosition = getIntent().getIntExtra("com.game.difference.image.find.activity.level_position", 0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        GameFragment gameFragment = GameFragment.newInstance(levelNumber);
        // The fragment is tagged with its simple class name, so later code can look it up by that
        // tag.
        transaction.add(R.id.fragment_container, gameFragment, gameFragment.getClass().getSimpleName());
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * This extra key must match the one read in loadLevelFragment, or the game falls back to level
     * 1.
     */
    public static Intent createIntent(Context context, int number) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("com.game.difference.image.find.activity.level_number", number);
        return intent;
    }
}
