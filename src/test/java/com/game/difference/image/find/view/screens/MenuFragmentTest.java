/*
 * Robolectric tests of the start screen's menu. Before each test a fresh StartActivity is built
 * into controller and activity; tests that call restart() call start() again to rebuild them, and
 * what they assert afterwards shows which settings, coins and level data persist. click runs the
 * main looper after the click and returns the newest dialog, so each test drives a dialog chain by
 * clicking inside what it returned.
 */
package com.game.difference.image.find.view.screens;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.game.difference.image.find.App;
import com.game.difference.image.find.Host;
import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.model.PointDifference;
import com.game.difference.image.find.data.repository.LevelRepositoryImpl;
import com.game.difference.image.find.view.activity.ListGameActivity;
import com.game.difference.image.find.view.activity.StartActivity;
import com.game.difference.image.find.view.levels.GameProgress;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import spot.the.room.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuFragmentTest extends Host {

    private ActivityController<StartActivity> controller;
    private StartActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /** A view of the menu (the fragment's own, not the activity's overlay). */
    private View menu(int id) {
        return activity.findViewById(R.id.fragment_container).findViewById(id);
    }

    /**
     * getLatestDialog gives the most recent dialog ever shown, so if this click shows none, the
     * result is an older dialog.
     */
    private Dialog click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.text_dialog)).getText().toString();
    }

    @Test
    public void startButtonOpensTheLevelList() {
        click(menu(R.id.button_start));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ListGameActivity list = Robolectric.buildActivity(ListGameActivity.class, intent).setup().get();
        assertEquals(10, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void howToPlayShowsTheRulesUntilOk() {
        Dialog dialog = click(menu(R.id.button_how_to_play));
        assertEquals("Find the 5 differences between the two pictures. Each finished level gives you 30 coins."
                + " A hint costs 50 coins, and opening a locked level costs 200 coins.", text(dialog));
        click(dialog.findViewById(R.id.button_ok));
        assertFalse(dialog.isShowing());
    }

    /**
     * Counts log lines under tag TAG for playing the click sound; the log is not cleared by
     * restart(), so the count runs over the whole test.
     */
    private int soundsPlayed() {
        return (int) ShadowLog.getLogsForTag("TAG").stream()
                .filter(log -> log.msg.endsWith("nameResource: sound_button_click")).count();
    }

    private int icon() {
        return shadowOf(((ImageButton) menu(R.id.image_sound)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void soundButtonSwitchesSoundOffAndOnAcrossARestart() throws Exception {
        assertEquals(R.drawable.ic_sounds_on, icon());
        click(menu(R.id.image_sound));
        assertEquals(R.drawable.ic_sounds_off, icon());
        // The click that turns sound off still plays its click, so the count reaches 1.
        assertEquals(1, soundsPlayed());

        restart();
        start();
        assertEquals(R.drawable.ic_sounds_off, icon());
        click(menu(R.id.image_sound));
        assertEquals(R.drawable.ic_sounds_on, icon());
        // Turning sound back on from off plays nothing, so the count stays 1; the next click, on
        // to off, plays and makes it 2.
        assertEquals(1, soundsPlayed());
        click(menu(R.id.image_sound));
        assertEquals(2, soundsPlayed());
    }

    @Test
    public void moreGamesOpensTheDeveloperPageAndLogsTheClick() {
        click(menu(R.id.button_more_games));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", intent.getDataString());
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.contains("button_more_games")));
    }

    @Test
    public void freeCoinsVideoGivesFiftyCoinsOnceLoaded() throws Exception {
        Dialog offer = click(menu(R.id.free_coins));
        assertEquals("Watch a video to get 50 coins?", text(offer));
        Dialog notLoaded = click(offer.findViewById(R.id.button_ok));
        assertEquals(activity.getString(R.string.dialog_rewarded_not_loaded), text(notLoaded));
        // With no video loaded the ok button shows the not-loaded dialog and gives nothing, so the
        // wallet keeps its starting 100.
        assertEquals(100, App.getGameManager(activity).getWallet().getCoins());

        RewardedVideoAd.setLoadedForTest(true);
        offer = click(menu(R.id.free_coins));
        click(offer.findViewById(R.id.button_ok));
        // With a video marked loaded, the stub's show calls onRewarded, adding 50: 100 becomes
        // 150, and the same figure after restart() shows the coins were stored.
        assertEquals(150, App.getGameManager(activity).getWallet().getCoins());
        restart();
        assertEquals(150, App.getGameManager(activity).getWallet().getCoins());
    }

    @Test
    public void refreshAfterEveryLevelIsCompleteReopensAllLevels() throws Exception {
        assertEquals(View.GONE, menu(R.id.image_refresh).getVisibility());
        LevelRepositoryImpl levels = new LevelRepositoryImpl(activity);
        for (Level level : levels.getLevels()) {
            level.setComplete(true);
            // Each level is marked complete and one point found, so the reset below has found
            // flags as well as completion to clear.
            level.getPoints()[2].setFound(true);
            levels.updateLevel(level);
        }
        restart();
        start();
        controller.pause().resume();
        assertEquals(View.VISIBLE, menu(R.id.image_refresh).getVisibility());

        Dialog dialog = click(menu(R.id.image_refresh));
        click(dialog.findViewById(R.id.button_ok));
        View overlay = menu(R.id.db_populate);
        // The populate overlay is visible straight after ok and hidden only once pending work has
        // run, and then the start screen is started again.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        settle();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, menu(R.id.image_refresh).getVisibility());
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        for (Level level : levels.getLevels()) {
            assertTrue(level.isOpen());
            assertFalse(level.isComplete());
            for (PointDifference point : level.getPoints()) {
                assertFalse(point.isFound());
            }
        }
        // a fresh game again: only the tenth level completed from now completes it
        GameProgress progress = App.getGameManager(activity).getProgress();
        for (int level = 1; level < 10; level++) {
            // Nine completions in a row give false and the tenth gives true, which shows the
            // progress count began again from zero.
            assertFalse(progress.markLevelCompleted());
        }
        assertTrue(progress.markLevelCompleted());
    }
}
