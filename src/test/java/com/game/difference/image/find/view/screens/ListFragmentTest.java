/*
 * Robolectric tests of the level-list screen, always reached as a user would: startApp builds the
 * start screen, and openList clicks its start button and builds the list activity from the intent
 * that click started. openList keeps the list controller in the list field, and card() and star()
 * read the current grid through it, so openList must run before either. The tests check the grid's
 * pictures, locks, stars and coins, starting a level from a card, buying a locked level, the
 * unlock and stars after a finished level, and the rate-us button.
 */
package com.game.difference.image.find.view.screens;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.difference.image.find.App;
import com.game.difference.image.find.Host;
import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.model.PointDifference;
import com.game.difference.image.find.data.repository.LevelRepositoryImpl;
import com.game.difference.image.find.view.activity.GameActivity;
import com.game.difference.image.find.view.activity.ListGameActivity;
import com.game.difference.image.find.view.activity.StartActivity;
import com.game.difference.image.find.view.custom.CircleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import spot.the.room.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * card() asks for a view holder at every index up to 9, and findViewHolderForAdapterPosition gives
 * null for positions that are not laid out, so the screen is made tall enough for the whole grid.
 */
@Config(qualifiers = "h1200dp")
public class ListFragmentTest extends Host {

    private ActivityController<ListGameActivity> list;

    private Activity startApp() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        settle();
        return start;
    }

    /**
     * getNextStartedActivity consumes the intent the start button fired, so this works once per
     * click and only if that click started an activity.
     */
    private ListGameActivity openList(Activity start) {
        start.findViewById(R.id.button_start).performClick();
        list = Robolectric.buildActivity(ListGameActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        settle();
        return list.get();
    }

    private View card(int index) {
        return ((RecyclerView) list.get().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * star is 0 to 4 and picks star_view_1 to star_view_5; the result is the drawable resource the
     * image was created from, so a test can tell gold from grey.
     */
    private int star(int index, int star) {
        int[] ids = {R.id.star_view_1, R.id.star_view_2, R.id.star_view_3, R.id.star_view_4, R.id.star_view_5};
        return shadowOf(((ImageView) card(index).findViewById(ids[star])).getDrawable()).getCreatedFromResId();
    }

    private void click(View view) {
        view.performClick();
        settle();
    }

    @Test
    public void gridShowsEachLevelWithPictureLockStarsAndCoins() throws Exception {
        Activity start = startApp();
        // The repository writes level 2 before the list exists, so the list reads the changed data
        // when it is built.
        LevelRepositoryImpl levels = new LevelRepositoryImpl(start);
        Level second = levels.getLevel(2);
        second.getPoints()[1].setFound(true);
        second.getPoints()[4].setFound(true);
        levels.updateLevel(second);
        ListGameActivity activity = openList(start);
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            final ImageView image = (ImageView) card(i).findViewById(R.id.image);
            assertEquals("LEVEL " + (i + 1), ((TextView) card(i).findViewById(R.id.level_number_text)).getText().toString());
            await(() -> image.getDrawable() != null);
            // Cards 5 to 9, levels 6 to 10, start locked: lock shown and picture dimmed to 0.4.
            assertEquals(i >= 5 ? View.VISIBLE : View.GONE, card(i).findViewById(R.id.lock_image).getVisibility());
            assertEquals(i >= 5 ? 0.4f : 1f, image.getAlpha(), 0.01f);
            for (int s = 0; s < 5; s++) {
                // Two found points of level 2 light its first two stars, whichever points they
                // are: points 1 and 4 found gives stars 0 and 1 gold and stars 2 to 4 grey, and
                // every other card is all grey.
                assertEquals(i == 1 && s < 2 ? R.drawable.star_gold : R.drawable.star_grey, star(i, s));
            }
        }
        final TextView money = (TextView) activity.findViewById(R.id.text_money);
        await(() -> money.getText().toString().equals("100"));
        click(activity.findViewById(R.id.back_button_list));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openCardStartsItsGame() {
        ListGameActivity activity = openList(startApp());
        click(card(2));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        assertEquals("Level 3", ((TextView) game.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void lockedCardOpensForTwoHundredCoins() {
        ListGameActivity activity = openList(startApp());
        // Card 7 is level 8, yet the offer names level 6, and buying opens card 5: a locked card
        // offers the lowest locked level.
        click(card(7));
        assertEquals("Open level 6 for 200 coins?", dialogText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));
        // 100 coins is below the 200 price, so the shortage dialog appears and the wallet stays at
        // 100; two fifties then make exactly 200, and the purchase leaves 0.
        assertTrue(dialogText().startsWith("You don't have enough coins. Watch a video"));
        assertEquals(100, App.getGameManager(activity).getWallet().getCoins());

        App.getGameManager(activity).getWallet().addFiftyCoins();
        App.getGameManager(activity).getWallet().addFiftyCoins();
        click(card(7));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));
        assertEquals(0, App.getGameManager(activity).getWallet().getCoins());
        assertNotEquals(View.VISIBLE, card(5).findViewById(R.id.lock_image).getVisibility());
        assertTrue(new LevelRepositoryImpl(activity).getLevel(6).isOpen());
    }

    @Test
    public void backFromCompletedLevelOpensNextAndShowsStars() {
        ListGameActivity activity = openList(startApp());
        click(card(0));
        ActivityController<GameActivity> game =
                Robolectric.buildActivity(GameActivity.class, shadowOf(activity).getNextStartedActivity());
        // The list is paused while the game runs and resumed only after the game is destroyed, so
        // the unlock and stars checked below are what the list shows on returning.
        list.pause();
        game.setup();
        CircleView top = (CircleView) game.get().findViewById(R.id.imageViewTop);
        showPictures(top, (CircleView) game.get().findViewById(R.id.imageViewBottom));
        for (PointDifference point : App.getGameManager(activity).getCurrentLevel().getPoints()) {
            tap(top, point.getPointX(), point.getPointY(), 700);
        }
        click(game.get().findViewById(R.id.button_choose_next_level));
        game.pause().stop().destroy();
        list.resume();
        settle();
        assertNotEquals(View.VISIBLE, card(5).findViewById(R.id.lock_image).getVisibility());
        assertTrue(new LevelRepositoryImpl(activity).getLevel(6).isOpen());
        for (int s = 0; s < 5; s++) {
            assertEquals(R.drawable.star_gold, star(0, s));
        }
    }

    @Test
    public void rateUsOpensMarketOrSaysNoMarket() {
        ListGameActivity activity = openList(startApp());
        click(activity.findViewById(R.id.button_rate_us));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=spot.the.room", intent.getDataString());
        assertTrue(ShadowLog.getLogsForTag("Tracker").toString().contains("button_rating_game"));
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no installed activity handles, so the second click takes the no-market path and
        // shows the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(activity.findViewById(R.id.button_rate_us));
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
    }
}
