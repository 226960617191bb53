/*
 * Main menu screen. Every button goes to one click handler, which plays a button sound and then
 * opens the level list, shows the how-to-play, reward-video or refresh dialog, opens the developer
 * store page, or toggles sound. The refresh button is shown only while the persisted game-complete
 * flag is set, and this is rechecked on every resume. populateDatabase refills the levels: it
 * shows a touch-blocking overlay, starts DatabasePopulateTask with it, clears the game-complete
 * flag and hides the refresh button.
 */
package com.game.difference.image.find.view.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.difference.image.find.App;
import com.game.difference.image.find.level.task.DatabasePopulateTask;
import com.game.difference.image.find.dialog.GameDialogs;
import com.game.difference.image.find.sound.SoundController;
import com.game.difference.image.find.view.activity.ListGameActivity;
import com.game.difference.image.find.view.levels.GameProgress;
import com.game.difference.image.find.view.screens.base.BaseFragment;

import spot.the.room.R;

public class MenuFragment extends BaseFragment implements View.OnClickListener {

    private SoundController soundController;
    private TextView versionText;
    private ImageButton startButton;
    private ImageButton howToPlayButton;
    private ImageButton freeCoinsButton;
    private ImageButton moreGamesButton;
    private ImageButton soundButton;
    private ImageButton refreshButton;
    private RelativeLayout dbPopulateLayout;

    public static MenuFragment newInstance() {
        MenuFragment fragment = new MenuFragment();
        // An empty argument bundle is attached so that getArguments() returns a bundle rather than
        // null.
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched here because onCreateView needs it to set the initial sound icon, and onCreate
        // runs before onCreateView.
        soundController = App.getSoundController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start,  container, false);
        versionText = (TextView) view.findViewById(R.id.text_version);
        versionText.setText("Ver. 1.2.4");

        startButton = (ImageButton) view.findViewById(R.id.button_start);
        startButton.setOnClickListener(this);

        howToPlayButton = (ImageButton) view.findViewById(R.id.button_how_to_play);
        howToPlayButton.setOnClickListener(this);

        freeCoinsButton = (ImageButton) view.findViewById(R.id.free_coins);
        freeCoinsButton.setOnClickListener(this);

        moreGamesButton = (ImageButton) view.findViewById(R.id.button_more_games);
        moreGamesButton.setOnClickListener(this);

        soundButton = (ImageButton) view.findViewById(R.id.image_sound);
        soundButton.setOnClickListener(this);

        refreshButton = (ImageButton) view.findViewById(R.id.image_refresh);
        refreshButton.setOnClickListener(this);

        dbPopulateLayout = (RelativeLayout) view.findViewById(R.id.db_populate);
        // Swallows all touches so the screen below can't be used while the overlay is shown
        dbPopulateLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Sets the icon to match the current sound state when the view is built; toggleSound
        // changes it after that.
        soundController.refreshIcon(soundButton);

        return view;
    }

    private void updateRefreshVisibility() {
        // Reads the flag that GameProgress restores from SharedPreferences, so a completed game
        // shows the button again after a restart.
        GameProgress gameProgress = App.getGameManager(getActivity()).getProgress();
        if (gameProgress.isGameComplete()) {
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            refreshButton.setVisibility(View.GONE);
        }
    }

    public void populateDatabase() {
        dbPopulateLayout.setVisibility(View.VISIBLE);
        // The task starts before the flag is cleared, so the overlay is already up while
        // GameProgress saves game_complete as false.
        new DatabasePopulateTask(getActivity(), dbPopulateLayout).execute();

        App.getGameManager(getActivity()).getProgress().setGameComplete(false);
        // Hidden directly instead of waiting for the next onResume to recheck the flag.
        refreshButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the menu, for example after the last level is finished in another
        // screen, so the button reflects the latest flag.
        updateRefreshVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every branch plays the button sound before its action, and an unmatched id does nothing.
        switch (v.getId()) {
            case R.id.button_start:
                soundController.playButtonSound();
                Intent intent = new Intent(getActivity(), ListGameActivity.class);
                startActivity(intent);
                break;
            case R.id.button_how_to_play:
                soundController.playButtonSound();
                GameDialogs.showHowToPlay(this);
                break;
            case R.id.button_more_games:
                soundController.playButtonSound();
                openDeveloperPage();
                break;
            case R.id.free_coins:
                soundController.playButtonSound();
                // This opens a dialog first rather than calling BaseFragment.showRewardedVideo
                // directly.
                GameDialogs.showRewardVideo(this);
                break;
            case R.id.image_sound:
                soundController.playButtonSound();
                soundController.toggleSound(soundButton);
                break;
            case R.id.image_refresh:
                soundController.playButtonSound();
                GameDialogs.showRefreshLevels(this);
                break;
        }
    }
}
