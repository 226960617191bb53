/*
 * Runs one level of the difference-finding screen: two zoom-linked image views, a coin display,
 * hint and reward buttons, and the level-complete overlay. onCreateView loads the level through
 * GameManager and hands one found-points list to both image views and the touch handler, so
 * revealNextPoint and touches update the same state. When five points are found, onLevelComplete
 * adds coins, saves the level and sets a pending flag that the level list acts on when it resumes.
 * onPause saves the current level. showPopulateProgress resets the level and repopulates the
 * database behind an overlay that blocks touches.
 */
package com.game.difference.image.find.view.screens;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.game.difference.image.find.App;
import com.game.difference.image.find.level.task.DatabasePopulateTask;
import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.model.PointDifference;
import com.game.difference.image.find.achievement.LevelAchievements;
import com.game.difference.image.find.animation.AnimHelper;
import com.game.difference.image.find.domain.GameManager;
import com.game.difference.image.find.utils.ads.AdManager;
import com.game.difference.image.find.dialog.GameDialogs;
import com.game.difference.image.find.sound.SoundController;
import com.game.difference.image.find.view.board.BoardTouchHandler;
import com.game.difference.image.find.view.board.ScreenUtils;
import com.game.difference.image.find.view.custom.CircleView;
import com.game.difference.image.find.view.custom.GradientTextView;
import com.game.difference.image.find.view.levels.GameEvents;
import com.game.difference.image.find.view.screens.base.BaseFragment;

import java.io.Serializable;
import java.util.List;

import spot.the.room.R;

public class GameFragment extends BaseFragment implements View.OnClickListener,GameEvents.GameEventListener,Serializable {

    private int levelNumber; // Unique ID of this level
    private RelativeLayout topToolbar, bottomToolbar;
    private PointDifference[] points; // Array of points in this level
    private List<PointDifference> foundPoints; // ArrayList holding points that have been found
    private ImageView backButton, moneyIcon;
    private CircleView topCircle, bottomCircle;
    private GradientTextView titleText, moneyText; // Level title and coin balance
    private ImageButton rateUsButton, freeCoinsButton, hintButton;
    private Button nextLevelButton; // Returns to the level list
    private RelativeLayout levelCompleteLayout, dbPopulateLayout; // Level complete screen and the blocking progress overlay
    private SoundController soundPlayer;
    private LevelAchievements levelProgress;
    private AdManager adManager;
    private GameManager gameManager; // Handles game logic and provides the wallet

    /**
     * The level number travels in the arguments bundle under "level_number", so it survives
     * fragment recreation. onCreate reads it back.
     */
    public static GameFragment newInstance(int levelNumber) {
        GameFragment fragment = new GameFragment();

        Bundle args = new Bundle();
        args.putInt("level_number", levelNumber);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, levelNumber keeps its default of 0.
        if (getArguments() != null) {
            levelNumber = getArguments().getInt("level_number");
        }

        levelProgress = new LevelAchievements(getActivity(), levelNumber);
        soundPlayer = App.getSoundController();
        adManager = AdManager.getInstance(getActivity());
        // An interstitial is requested every time the fragment is created, before any view exists.
        adManager.showInterstitial();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View gameView = inflater.inflate(R.layout.fragment_game, container, false);

        topCircle = (CircleView) gameView.findViewById(R.id.imageViewTop);
        bottomCircle = (CircleView) gameView.findViewById(R.id.imageViewBottom);
        topCircle.setOnClickListener(this);
        bottomCircle.setOnClickListener(this);

        topToolbar = (RelativeLayout) gameView.findViewById(R.id.top_toolbar);
        bottomToolbar = (RelativeLayout) gameView.findViewById(R.id.bottom_toolbar);
        levelCompleteLayout = (RelativeLayout) gameView.findViewById(R.id.level_complete_layout);
        titleText = (GradientTextView) gameView.findViewById(R.id.text_title);
        titleText.setText(titleText.getText() + " " + levelNumber);

        moneyIcon = (ImageView) gameView.findViewById(R.id.moneyIcon);
        moneyText = (GradientTextView) gameView.findViewById(R.id.text_money);
        // The coin text box is sized to 70% of the coin icon's layout width and height; for
        // example, a 100-pixel icon gives a 70-pixel box.
        moneyText.getLayoutParams().width = (int) (moneyIcon.getLayoutParams().width * 0.7f);
        moneyText.getLayoutParams().height = (int) (moneyIcon.getLayoutParams().height * 0.7f);

        rateUsButton = (ImageButton) gameView.findViewById(R.id.button_rate_us);
        rateUsButton.setOnClickListener(this);
        freeCoinsButton = (ImageButton) gameView.findViewById(R.id.free_coins);
        freeCoinsButton.setOnClickListener(this);
        hintButton = (ImageButton) gameView.findViewById(R.id.button_hint);
        hintButton.setOnClickListener(this);
        backButton = (ImageView) gameView.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        nextLevelButton = (Button) gameView.findViewById(R.id.button_choose_next_level);
        nextLevelButton.setOnClickListener(this);
        ScreenUtils.setLevelImages(topCircle, bottomCircle, levelNumber);

        topCircle.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        bottomCircle.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);

        topCircle.setMinimumDpi(100);
        bottomCircle.setMinimumDpi(100);

        // The views are bound in both directions, so panning or zooming either image mirrors it on
        // the other.
        bindZoom(topCircle, bottomCircle);
        bindZoom(bottomCircle, topCircle);

        gameManager = App.getGameManager(getActivity());
        // loadLevel must run before getCurrentLevel and getFoundPoints are read below.
        gameManager.loadLevel(levelNumber);
        points = gameManager.getCurrentLevel().getPoints();
        // The same list instance goes to both image views, the touch handler and revealNextPoint,
        // so an addition from any of them is seen by all.
        foundPoints = gameManager.getFoundPoints();
        topCircle.setPointDifferenceList(foundPoints);
        bottomCircle.setPointDifferenceList(foundPoints);

        ScreenUtils.layoutLevelViews(getActivity(), topCircle, bottomCircle, topToolbar, bottomToolbar);
        // Only an incomplete level gets a touch handler. For a completed level, no handler is
        // created and the hint button is disabled.
        if (!gameManager.getCurrentLevel().isComplete()) {
            new BoardTouchHandler(gameManager, this, topCircle, bottomCircle, points, foundPoints);
        }
        else {
            hintButton.setEnabled(false);
        }

        // The instruction dialog appears when markFirstEnter returns false.
        if (!levelProgress.markFirstEnter()) {
            GameDialogs.showInstruction(this);
        }

        dbPopulateLayout = (RelativeLayout) gameView.findViewById(R.id.db_populate);
        // Returning true consumes every touch, so nothing beneath this overlay receives input
        // while it is visible.
        dbPopulateLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        return gameView;
    }

    private void updateMoney() {
        gameManager.getWallet().showCoins(moneyText);
    }

    private void updateAnimation(List<PointDifference> points) {
        topCircle.setPointDifferenceListForAnimation(points);
        bottomCircle.setPointDifferenceListForAnimation(points);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button and the next-level button both just finish the host activity.
            case R.id.back_button:
                soundPlayer.playButtonSound();
                getActivity().finish();
                break;
            case R.id.button_choose_next_level:
                soundPlayer.playButtonSound();
                getActivity().finish();
                break;
            case R.id.button_hint:
                soundPlayer.playButtonSound();
                GameDialogs.showHint(this);
                break;
            case R.id.button_rate_us:
                soundPlayer.playButtonSound();
                openRatingPage();
                break;
            case R.id.free_coins:
                soundPlayer.playButtonSound();
                GameDialogs.showRewardVideo(this);
                break;
            case R.id.level_complete_layout:
                AnimHelper.showLevelComplete(topCircle, bottomCircle, levelCompleteLayout);
                break;
            default:
                break;
        }
    }

    // Helper method to enable synchronized zooming between the two CircleViews
    private void bindZoom(final SubsamplingScaleImageView view, final SubsamplingScaleImageView view2) {
        // On a scale change, this view's scale and current centre go to the partner. On a centre
        // change, the new centre goes with this view's current scale.
        view.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onScaleChanged(float newScale, int origin) {
                PointF center = view.getCenter();
                view2.setScaleAndCenter(newScale, center);
            }

            @Override
            public void onCenterChanged(PointF newCenter, int origin) {
                float newScale = view.getScale();
                view2.setScaleAndCenter(newScale, newCenter);
            }
        });
    }

    // Reveals the next point that hasn't been found yet, if the wallet allows it
    public void revealNextPoint() {
        // The wallet check comes first, and on failure the low-money dialog is shown. Only the
        // first unfound point in array order is revealed, because the loop breaks after it.
        if (gameManager.getWallet().trySpendFifty()) {
            for (PointDifference point : points) {
                if (!point.isFound()) {
                    point.setFound(true);
                    foundPoints.add(point);
                    // The updated array is written back to the current level, so the next save
                    // stores the new found flag.
                    gameManager.getCurrentLevel().setPoints(points);
                    updateAnimation(foundPoints);
                    topCircle.invalidate();
                    bottomCircle.invalidate();

                    // The fifth found point completes the level instead of playing the open sound.
                    if (foundPoints.size() == 5) {
                        onLevelComplete();
                    }
                    else {
                        soundPlayer.playOpenSound();
                    }

                    updateMoney();
                    break;
                }
            }
        } else {
            GameDialogs.showLowMoneyVideo(this);
        }
    }

    // Called when the player has found all point differences in this level
    @Override
    public void onLevelComplete() {
        // ListFragment.onResume reads this flag and then opens the next level.
        gameManager.getProgress().setNextLevelPending(true);
        gameManager.getWallet().addThirtyCoins();
        gameManager.getCurrentLevel().setComplete(true);
        // The level is saved immediately with its complete flag set, not only in onPause.
        gameManager.getRepository().updateLevel(gameManager.getCurrentLevel());
        AnimHelper.showLevelComplete(topCircle, bottomCircle, levelCompleteLayout);
        hintButton.setEnabled(false);
        levelCompleteLayout.setVisibility(View.VISIBLE);
        updateMoney();
        showRateDialog();

        // When markLevelCompleted returns true, the refresh-levels dialog is also shown.
        if (gameManager.getProgress().markLevelCompleted()) {
            GameDialogs.showRefreshLevels(this);
        }

        soundPlayer.playWinSound();
        adManager.onLevelEntered();
    }

    // Plays the warning sound and shows the fast-click dialog
    @Override
    public void onFastClick() {
        soundPlayer.playFastSound();
        GameDialogs.showFastClick(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is re-read and shown on every resume.
        updateMoney();
    }

    @Override
    public void onPause() {
        // Saves the current level, including any points found so far, before the fragment leaves
        // the foreground.
        gameManager.getRepository().updateLevel(gameManager.getCurrentLevel());
        super.onPause();
    }

    /**
     * Shows the blocking overlay first, then resets the current level to open and incomplete with
     * every point unfound and saves it. It then starts DatabasePopulateTask with that overlay. The
     * pending next-level flag is cleared, so the list will not open another level for this reset.
     */
    public void showPopulateProgress() {
        dbPopulateLayout.setVisibility(View.VISIBLE);
        Level level = gameManager.getCurrentLevel();
        gameManager.getCurrentLevel().setComplete(false);
        level.setOpen(true);
        level.setComplete(false);
        PointDifference[] points = level.getPoints();
        for (PointDifference p : points) {
            p.setFound(false);
        }
        gameManager.getRepository().updateLevel(level);
        DatabasePopulateTask task = new DatabasePopulateTask(getActivity(), dbPopulateLayout);
        task.execute(new Void[0]);
        App.getGameManager(getActivity()).getProgress().setNextLevelPending(false);
    }
}
