/*
 * Shows the level list. On creation it inflates the cards layout and adds a ListFragment to the
 * cards container, tagged with the fragment's simple class name. LevelCardAdapter finds the
 * fragment by that tag when a locked card is tapped, so changing the tag stops the open-level
 * dialog from appearing.
 */
package com.game.difference.image.find.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.game.difference.image.find.view.screens.ListFragment;

import spot.the.room.R;

public class ListGameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards_game);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ListFragment listFragment = ListFragment.newInstance();
        transaction.add(R.id.fragment_cards_container, listFragment, listFragment.getClass().getSimpleName());
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
