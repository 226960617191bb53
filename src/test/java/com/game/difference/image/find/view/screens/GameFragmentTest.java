/*
 * Drives the game screen from outside. Each test installs the app through the start screen and
 * opens a level by its intent. It waits for both pictures to load, then taps, pinches and presses
 * dialog buttons. It checks the circles drawn, the sounds logged, the coins, the stored levels and
 * the dialogs shown. openLevel sets the game, top, bottom and points fields to the level opened
 * last, and the helpers that tap, click or read coins act on that screen. Sounds are counted from
 * log lines under the tag TAG, and circles from the paths a picture paints when drawn.
 */
package com.game.difference.image.find.view.screens;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.game.difference.image.find.App;
import com.game.difference.image.find.Host;
import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.model.PointDifference;
import com.game.difference.image.find.data.repository.LevelRepositoryImpl;
import com.game.difference.image.find.rate.RateTracker;
import com.game.difference.image.find.view.activity.GameActivity;
import com.game.difference.image.find.view.activity.StartActivity;
import com.game.difference.image.find.view.custom.CircleView;
import com.game.difference.image.find.view.levels.GameProgress;
import com.game.difference.image.find.view.screens.base.BaseFragment;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

import spot.the.room.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameFragmentTest extends Host {

    private GameActivity game;
    private CircleView top;
    private CircleView bottom;
    /**
     * The tests read found flags straight from these after taps and hints, so they follow the
     * game's state.
     */
    private PointDifference[] points;

    @Before
    public void install() {
        Robolectric.buildActivity(StartActivity.class).setup();
        settle();
    }

    /**
     * Builds the game for the given level, lets both pictures load and draw so that they accept
     * touches, then reads the points of the level the manager now holds. The fields are replaced
     * on each call; the earlier controller is left as it was unless the test pauses it.
     */
    private ActivityController<GameActivity> openLevel(int number) {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class,
                GameActivity.createIntent(RuntimeEnvironment.getApplication(), number)).setup();
        game = controller.get();
        top = (CircleView) game.findViewById(R.id.imageViewTop);
        bottom = (CircleView) game.findViewById(R.id.imageViewBottom);
        showPictures(top, bottom);
        points = App.getGameManager(game).getCurrentLevel().getPoints();
        return controller;
    }

    // Taps the given points, in turn on the top and the bottom picture
    private void find(int... indexes) {
        for (int i : indexes) {
            // Even indexes go to the top picture and odd ones to the bottom, so find(0, 1, 2) taps
            // top, bottom, top; the 700 ms after each tap keeps the taps from counting as fast.
            tap(i % 2 == 0 ? top : bottom, points[i].getPointX(), points[i].getPointY(), 700);
        }
    }

    private ActivityController<GameActivity> completeLevel(int number) {
        ActivityController<GameActivity> controller = openLevel(number);
        find(0, 1, 2, 3, 4);
        return controller;
    }

    private static int circlesOn(CircleView picture) {
        // Each circle paints two paths when drawn, so four painted paths count as two circles.
        return shadowOf(draw(picture)).getPathPaintHistoryCount() / 2;
    }

    private static int played(String sound) {
        // Counts the log lines under the tag TAG that end with the sound's name; the tests take
        // one such line per play.
        return (int) ShadowLog.getLogsForTag("TAG").stream().filter(log -> log.msg.endsWith(sound)).count();
    }

    private View view(int id) {
        return game.findViewById(id);
    }

    private static void press(int buttonId) {
        // Clicks the button in the dialog shown last, then runs the main looper so that the work
        // the click posts is done before the test reads state.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int coins() {
        return App.getGameManager(game).getWallet().getCoins();
    }

    private static Level stored(int number) {
        return new LevelRepositoryImpl(RuntimeEnvironment.getApplication()).getLevel(number);
    }

    private static void touch(View view, long time, int action, float... xy) {
        // Each x, y pair becomes one pointer whose id is its index; four values give two pointers
        // at (x0, y0) and (x1, y1).
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both the given time, so the gap between calls comes only
        // from the times the test passes.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void screenShowsTheLevelsPicturesAndZoomsThemTogether() throws Exception {
        openLevel(3);
        assertEquals("Level 3", ((TextView) view(R.id.text_title)).getText().toString());
        // A fresh install holds 100 coins.
        assertEquals("100", ((TextView) view(R.id.text_money)).getText().toString());
        // The private bitmap field is read by reflection so that raw pixels can be checked: each
        // point is white on the top picture and dark on the bottom one, with red below 100.
        Field bitmap = SubsamplingScaleImageView.class.getDeclaredField("bitmap");
        bitmap.setAccessible(true);
        for (PointDifference point : points) {
            assertEquals(Color.WHITE, ((Bitmap) bitmap.get(top)).getPixel(point.getPointX(), point.getPointY()));
            assertTrue(Color.red(((Bitmap) bitmap.get(bottom)).getPixel(point.getPointX(), point.getPointY())) < 100);
        }

        // a pinch on the top picture zooms the bottom one with it
        long time = SystemClock.uptimeMillis();
        touch(top, time, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger goes down 40 pixels to the right of the first, and its pointer index
        // is shifted into the action's index bits.
        touch(top, time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100);
        // Moving the second finger from 140 to 220 widens the spread from 40 to 120 pixels, which
        // zooms in.
        touch(top, time + 50, MotionEvent.ACTION_MOVE, 100, 100, 220, 100);
        draw(bottom);
        assertTrue(top.getScale() > 1.1f);
        // The bottom picture must match the top one's scale, and its centre to within half a
        // pixel.
        assertEquals(top.getScale(), bottom.getScale(), 0.001f);
        assertEquals(top.getCenter().x, bottom.getCenter().x, 0.5f);
        assertEquals(top.getCenter().y, bottom.getCenter().y, 0.5f);
    }

    @Test
    public void tapsFindTheDifferencesAndTheFifthCompletesTheLevel() {
        openLevel(2);
        find(0);
        assertTrue(points[0].isFound());
        // One tap marks the point on both pictures, with one circle each and one sound.
        assertEquals(1, circlesOn(top));
        assertEquals(1, circlesOn(bottom));
        assertEquals(1, played("sound_open_point_game_click"));

        find(0);
        // A second tap on the found point, and a tap at (5, 195) where level 2 has no difference,
        // both leave one point found.
        tap(top, 5, 195, 700);
        assertEquals(1, App.getGameManager(game).getFoundPoints().size());

        find(1, 2, 3, 4);
        // Finding the remaining four points raises the balance from 100 to 130, and the stored
        // level is complete with every point found.
        assertEquals(130, coins());
        Level level = stored(2);
        assertTrue(level.isComplete());
        for (PointDifference point : level.getPoints()) {
            assertTrue(point.isFound());
        }
        assertEquals(View.VISIBLE, view(R.id.level_complete_layout).getVisibility());
        // The next-level button is not read until 3 seconds of main-looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, view(R.id.button_choose_next_level).getVisibility());
        assertEquals(1, played("sound_win_game_click"));
    }

    @Test
    public void hintRevealsTheNextPointForFiftyCoinsOrOffersAVideo() {
        openLevel(1);
        // Each confirmed hint costs 50 coins, so two hints take the balance from 100 to 0 and
        // reveal points 0 and 1 in order.
        for (int hint = 0; hint < 2; hint++) {
            click(R.id.button_hint);
            assertEquals("Open a point for 50 coins?", dialogText());
            press(R.id.button_ok);
        }
        assertTrue(points[0].isFound() && points[1].isFound() && !points[2].isFound());
        assertEquals(0, coins());

        click(R.id.button_hint);
        // With no coins, confirming a third hint opens the video offer instead; no point is
        // revealed and no coin is spent.
        press(R.id.button_ok);
        assertEquals("You don't have enough coins. Watch a video to get 50 coins?", dialogText());
        assertFalse(points[2].isFound());
        assertEquals(0, coins());
    }

    @Test
    public void hintForTheFifthPointCompletesTheLevel() {
        openLevel(1);
        // With points 0 to 3 found, the hint reveals point 4 and completes the level, so the
        // balance is 100 - 50 for the hint + 30 for the level = 80.
        find(0, 1, 2, 3);
        click(R.id.button_hint);
        press(R.id.button_ok);
        assertTrue(stored(1).isComplete());
        assertEquals(View.VISIBLE, view(R.id.level_complete_layout).getVisibility());
        assertEquals(100 - 50 + 30, coins());
    }

    @Test
    public void threeQuickTapsWarnOfFastClicking() {
        openLevel(1);
        // Taken before the taps, so that seeing the same dialog afterwards proves no warning
        // opened.
        Dialog instruction = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 3; i++) {
            // Three taps 700 ms apart do not count as fast.
            tap(top, 5, 5, 700);
        }
        assertSame(instruction, ShadowDialog.getLatestDialog());
        assertEquals(0, played("sound_fast_click"));
        for (int i = 0; i < 3; i++) {
            // Three taps 400 ms apart play the fast-tap sound once and show the warning.
            tap(top, 5, 5, 400);
        }
        assertEquals(1, played("sound_fast_click"));
        assertEquals("Too many fast taps! Take your time.", dialogText());
        press(R.id.button_ok);

        // Two hints spend all 100 coins, so the next warning takes the form that offers a video.
        click(R.id.button_hint);
        press(R.id.button_ok);
        click(R.id.button_hint);
        press(R.id.button_ok);
        for (int i = 0; i < 3; i++) {
            tap(bottom, 5, 5, 400);
        }
        assertEquals("Too many fast taps! Watch a video to get 50 coins?", dialogText());
    }

    @Test
    public void instructionShowsOnTheFirstGameOnly() {
        openLevel(1);
        assertEquals("Tap the places where the two pictures differ. Pinch to zoom.", dialogText());
        Dialog instruction = ShadowDialog.getLatestDialog();
        press(R.id.button_ok);
        assertFalse(instruction.isShowing());

        // Opening level 2 shows no new dialog, so the instruction appears on the first game only.
        openLevel(2);
        assertSame(instruction, ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingKeepsThePointsFoundAndACompletedLevelTakesNoTaps() {
        ActivityController<GameActivity> controller = openLevel(4);
        find(0, 1);
        // Back finishes the game, and the pause that follows is when the found points are kept, as
        // the next opening checks.
        click(R.id.back_button);
        assertTrue(game.isFinishing());
        controller.pause();

        controller = openLevel(4);
        // Reopening level 4 shows points 0 and 1 found, each with its circle, and point 2 still
        // open.
        assertTrue(points[0].isFound() && points[1].isFound() && !points[2].isFound());
        assertEquals(2, circlesOn(top));
        find(2, 3, 4);
        controller.pause();

        openLevel(4);
        // Once level 4 is complete the hint button is disabled, and fast taps neither warn nor
        // play a sound.
        assertFalse(view(R.id.button_hint).isEnabled());
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 3; i++) {
            tap(top, 5, 5, 400);
        }
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(0, played("sound_fast_click"));
    }

    @Test
    public void completingTheLastOpenLevelOffersToRefreshTheLevels() throws Exception {
        // Opens every level and marks all but level 5 complete, then restarts so the app reads
        // this state, which leaves level 5 the only unfinished level.
        LevelRepositoryImpl repository = new LevelRepositoryImpl(RuntimeEnvironment.getApplication());
        for (Level level : repository.getLevels()) {
            level.setOpen(true);
            level.setComplete(level.getLevelNumber() != 5);
            repository.updateLevel(level);
        }
        restart();
        completeLevel(5);
        assertEquals("Reset all levels? Your progress will be lost.", dialogText());
        // Accepting the reset shows the fragment's overlay while the reset runs in the background.
        press(R.id.button_ok);
        View overlay = ((GameFragment) game.getSupportFragmentManager().findFragmentByTag("GameFragment")).getView()
                .findViewById(R.id.db_populate);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        settle();
        // After settle the overlay is gone, every level is open and not complete with its points
        // cleared, and the game has started the start screen.
        assertEquals(View.GONE, overlay.getVisibility());
        for (Level level : repository.getLevels()) {
            assertTrue(level.isOpen() && !level.isComplete() && !level.getPoints()[4].isFound());
        }
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        // The start screen after a reset hides its refresh icon.
        assertEquals(View.GONE, start.findViewById(R.id.fragment_container).findViewById(R.id.image_refresh).getVisibility());

        // Completing all ten levels again, one by one, brings back the same reset offer.
        for (int number = 1; number <= 10; number++) {
            completeLevel(number);
        }
        assertEquals("Reset all levels? Your progress will be lost.", dialogText());
    }

    @Test
    public void completingTheTenthLevelOffersToRateTheApp() {
        // recreate rebuilds the activity, and the offer must still be shown afterwards.
        completeLevel(10).recreate(); // the device is turned with the offer open
        assertEquals("Do you like the game? Please rate it!", dialogText());
        Dialog offer = ShadowDialog.getLatestDialog();
        // Later closes the offer; replaying level 10 then shows it again.
        press(R.id.button_later);
        assertFalse(offer.isShowing());

        replayLevel10().recreate();
        assertEquals("Do you like the game? Please rate it!", dialogText());
        press(R.id.button_ok);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Accepting opens the app's store page through its market URI.
        assertEquals("market://details?id=spot.the.room", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateIsOfferedOncePerTenthLevelAndNeverAfterNever() {
        openLevel(1);
        BaseFragment host = (BaseFragment) game.getSupportFragmentManager().findFragmentByTag("GameFragment");
        Dialog instruction = ShadowDialog.getLatestDialog();
        // A tracker with 19 shows nothing, one with 20 shows the offer, a second tracker with 20
        // adds no new dialog, and after never, even 30 adds none.
        new RateTracker(19, host).maybeOfferRate();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(instruction, ShadowDialog.getLatestDialog());

        new RateTracker(20, host).maybeOfferRate();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Do you like the game? Please rate it!", dialogText());
        new RateTracker(20, host).maybeOfferRate();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(offer, ShadowDialog.getLatestDialog());

        press(R.id.button_never);
        new RateTracker(30, host).maybeOfferRate();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(offer, ShadowDialog.getLatestDialog());
    }

    // Makes level 10 new again, as a refresh of the levels does, and plays it through
    private ActivityController<GameActivity> replayLevel10() {
        LevelRepositoryImpl repository = new LevelRepositoryImpl(RuntimeEnvironment.getApplication());
        // Clears the level's complete flag and every found flag and stores it, so that
        // completeLevel can play level 10 through again.
        Level level = repository.getLevel(10);
        level.setComplete(false);
        for (PointDifference point : level.getPoints()) {
            point.setFound(false);
        }
        repository.updateLevel(level);
        return completeLevel(10);
    }

    @Test
    public void interstitialShowsOnEveryThirdEntryAfterACompletedLevel() {
        // The test switch marks the interstitial as loaded before the first level.
        InterstitialAd.setLoadedForTest(true);
        completeLevel(1);
        // After level 1 a log line says the ad wasn't loaded; on entering level 2 the ad is used,
        // as isLoaded reads false.
        assertTrue(ShadowLog.getLogsForTag("TAG_INTERSTITIAL").stream().anyMatch(log -> log.msg.contains("wasn't loaded")));
        completeLevel(2);
        assertFalse("shown on the entry after the first completed level", new InterstitialAd(game).isLoaded());

        InterstitialAd.setLoadedForTest(true);
        completeLevel(3);
        completeLevel(4);
        // After levels 3 and 4 the reloaded ad is still unshown, and entering level 5 shows it.
        assertTrue(new InterstitialAd(game).isLoaded());
        openLevel(5);
        assertFalse("shown again three completed levels later", new InterstitialAd(game).isLoaded());

        InterstitialAd.setFillForTest(true); // the reload after that showing failed; an ad is to be had now
        // Ten seconds of main-looper time let the failed load be tried again, and with fill on it
        // now loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue("a failed load is tried again", new InterstitialAd(game).isLoaded());
    }

    @Test
    public void gameIsCompleteOnlyWithItsLastLevel() {
        GameProgress progress = App.getGameManager(RuntimeEnvironment.getApplication()).getProgress();
        settle();
        // From 8 completed levels, marking the ninth returns false and marking the tenth returns
        // true, after which the game is complete.
        progress.setCompletedLevels(8);
        assertFalse(progress.markLevelCompleted());
        assertTrue(progress.markLevelCompleted());
        assertTrue(progress.isGameComplete());
    }
}
