/*
 * Shows the level grid with the coin balance and menu buttons, and keeps the cards in step with
 * progress made in the game screen. On every resume it first opens the next level if the game
 * screen left the pending flag, then reloads levels from the repository. The first load builds the
 * adapter; later loads compare only the last selected level and animate its star change.
 * unlockNextLevel lets the player pay to open the next level directly. selectedIndex carries the
 * choice from onLevelSelected to that comparison.
 */
package com.game.difference.image.find.view.screens;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.game.difference.image.find.App;
import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.repository.LevelRepositoryImpl;
import com.game.difference.image.find.animation.RewardAnimator;
import com.game.difference.image.find.domain.GameManager;
import com.game.difference.image.find.dialog.GameDialogs;
import com.game.difference.image.find.sound.SoundController;
import com.game.difference.image.find.view.board.ScreenUtils;
import com.game.difference.image.find.view.custom.GradientTextView;
import com.game.difference.image.find.view.levels.LevelCardAdapter;
import com.game.difference.image.find.view.levels.LevelSelectionListener;
import com.game.difference.image.find.view.screens.base.BaseFragment;

import java.util.List;

import spot.the.room.R;

public class ListFragment extends BaseFragment implements View.OnClickListener, LevelSelectionListener {

    private ImageButton rateUsButton, freeCoinsButton, moreGamesButton;
    private RecyclerView recyclerView; // The RecyclerView that holds the LevelCard adapter
    private LevelCardAdapter adapter; // Loads each individual LevelCard
    private GradientTextView moneyText;
    private ImageView backButton, moneyIcon;
    private GameManager gameManager; // Handles game logic and provides the wallet
    private int selectedIndex; // The index of the currently selected level
    private SoundController soundPlayer;

    public static ListFragment newInstance() {
        return new ListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 means no level has been selected, and loadLevels then skips the comparison.
        selectedIndex = -1;
        soundPlayer = App.getSoundController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View listView = inflater.inflate(R.layout.fragment_list_game, container, false);

        recyclerView = (RecyclerView) listView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), ScreenUtils.getColumnCount(getActivity())));

        moneyIcon = (ImageView) listView.findViewById(R.id.moneyIcon);
        moneyText = (GradientTextView) listView.findViewById(R.id.text_money);
        moneyText.getLayoutParams().width = (int) (moneyIcon.getLayoutParams().width * 0.7f);
        moneyText.getLayoutParams().height = (int) (moneyIcon.getLayoutParams().height * 0.7f);

        backButton = (ImageView) listView.findViewById(R.id.back_button_list);
        backButton.setOnClickListener(this);

        rateUsButton = (ImageButton) listView.findViewById(R.id.button_rate_us);
        freeCoinsButton = (ImageButton) listView.findViewById(R.id.free_coins);
        moreGamesButton = (ImageButton) listView.findViewById(R.id.button_more_games);

        rateUsButton.setOnClickListener(this);
        freeCoinsButton.setOnClickListener(this);
        moreGamesButton.setOnClickListener(this);

        gameManager = App.getGameManager(getActivity());

        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (gameManager.getProgress().isNextLevelPending()) {
            // openNextLevel returns a 1-based level number, or -1 when there is none. Card
            // positions are 0-based, so level 3 maps to index 2.
            int nextLevel = gameManager.openNextLevel();
            if (nextLevel != -1) {
                int index = nextLevel - 1;
                refreshItem(index);
                // On the first resume the adapter is still null, so the open flag is not set here,
                // and refreshItem has returned without notifying.
                if (adapter != null) {
                    adapter.getLevels().get(index).setOpen(true);
                }
            }
        }

        loadLevels();
        updateMoney();
    }

    // Loads the levels into the RecyclerView, or updates the selected level's card if it changed
    private void loadLevels() {
        // The repository is read fresh on every call.
        List<Level> levels = new LevelRepositoryImpl(getActivity()).getLevels();
        if (adapter == null) {
            adapter = new LevelCardAdapter(levels, getActivity(), this);
            recyclerView.setAdapter(adapter);
        }
        else {
            // Only the selected level is compared. When equals reports a difference, its stars are
            // animated and only its points are copied into the adapter's list; its open and
            // complete flags stay as they were.
            if (selectedIndex != -1) {
                Level oldLevel = adapter.getLevels().get(selectedIndex);
                Level newLevel = levels.get(selectedIndex);
                if (!oldLevel.equals(newLevel)) {
                    updateRewards(oldLevel, newLevel);
                    adapter.getLevels().get(selectedIndex).setPoints(levels.get(selectedIndex).getPoints());
                }
            }
        }
    }

    private void updateRewards(Level oldLevel, Level newLevel) {
        int oldScore = 0, newScore = 0;

        // Found flags are counted in both levels over the old level's length. For example, two
        // found before and five after animates the stars from 2 to 5.
        for (int i = 0; i < oldLevel.getPoints().length; i++) {
            if (oldLevel.getPoints()[i].isFound()) {
                ++oldScore;
            }
            if (newLevel.getPoints()[i].isFound()) {
                ++newScore;
            }
        }

        // findViewHolderForAdapterPosition gives null when that card is not laid out, and the
        // holder is passed on as it is.
        LevelCardAdapter.LevelCardHolder holder = (LevelCardAdapter.LevelCardHolder) recyclerView.findViewHolderForAdapterPosition(selectedIndex);
        RewardAnimator.animateStars(oldScore, newScore, holder);
    }

    private void updateMoney() {
        gameManager.getWallet().showCoins(moneyText);
    }

    // Helper method to open the next level if available, and if the player has enough money to do so
    public void unlockNextLevel() {
        // The affordability check comes before the spend. Without enough coins, the low-money
        // dialog opens instead.
        if (gameManager.getWallet().canAffordTwoHundred()) {
            int nextLevel = gameManager.getProgress().getNextLevel();
            // getNextLevel returns -1 when no level is left to open, and in that case nothing is
            // spent.
            if (nextLevel != -1) {
                gameManager.getWallet().trySpendTwoHundred();
                updateMoney();
                // The index is read from getNextLevel before openNextLevel is called, so it
                // matches the nextLevel - 1 passed to refreshItem below.
                int index = gameManager.getProgress().getNextLevel() - 1;
                gameManager.openNextLevel();
                adapter.getLevels().get(index).setOpen(true);
                refreshItem(nextLevel - 1);
            }
        } else {
            GameDialogs.showLowMoneyVideo(this);
        }
    }

    @Override
    public void onLevelSelected(int levelNumber) {
        // Stored as given and later used directly as a position in both the adapter's and the
        // repository's level lists.
        selectedIndex = levelNumber;
    }

    // Animates the card at the given index, or refreshes it if it isn't on screen
    private void refreshItem(final int index) {
        // Called from both onResume and unlockNextLevel. Without the view hierarchy there is
        // nothing to refresh.
        if (recyclerView == null) {
            return;
        }

        // A card on screen plays the reveal animation. A card off screen is rebound through
        // notifyItemChanged, so it shows the new state when it is scrolled into view.
        RecyclerView.ViewHolder itemView = recyclerView.findViewHolderForAdapterPosition(index);
        if (itemView != null) {
            RewardAnimator.revealCard(itemView, getActivity());
        } else {
            if (adapter == null) {
                return;
            }
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button_list:
                soundPlayer.playButtonSound();
                getActivity().finish();
                break;
            case R.id.button_more_games:
                soundPlayer.playButtonSound();
                openDeveloperPage();
                Log.d("TAG", "*********************Button button_more_games click");
                break;
            case R.id.button_rate_us:
                soundPlayer.playButtonSound();
                openRatingPage();
                break;
            case R.id.free_coins:
                soundPlayer.playButtonSound();
                GameDialogs.showRewardVideo(this);
                Log.d("TAG", "*********************Button reward click");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
