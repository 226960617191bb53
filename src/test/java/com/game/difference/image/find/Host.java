package com.game.difference.image.find;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.game.difference.image.find.data.repository.LevelDbHelper;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.game.difference.image.find.utils.ads.AdManager;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's set-up for the tests: fresh singletons, the raw sounds, waiting for tasks, drawing. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    /** Runs the app's AsyncTasks only when a test says so (settle). */
    private final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void setUpHost() throws Exception {
        // This must come before anything starts an AsyncTask, or that task would miss the paused
        // executor that settle drives.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // Each test gets a fresh application, so the sounds are registered again every time.
        registerSounds(RuntimeEnvironment.getApplication());
    }

    /** Forgets the app's singletons, so that the next test's App starts them anew. */
    @After
    public void forgetSingletons() throws Exception {
        Class<?>[] classes = {App.class, AdManager.class, LevelDbHelper.class,
                com.game.difference.image.find.sound.SoundController.class,
                com.game.difference.image.find.dialog.GameDialogs.class,
                com.game.difference.image.find.data.repository.analytics.AnalyticsRepoImpl.class,
                com.game.difference.image.find.domain.analytics.AnalyticsInteractorImpl.class,
                com.google.android.gms.ads.MobileAds.class, Picasso.class};
        for (Class<?> type : classes) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Final fields cannot be set through reflection, and primitive fields cannot take
                // null, so both are left alone.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // enterCount is a primitive, so the loop skipped it; -1 is what the next test must start
        // from.
        Field enterCount = AdManager.class.getDeclaredField("enterCount");
        enterCount.setAccessible(true);
        enterCount.setInt(null, -1);
        // These ad switches are static, so they are put back here; otherwise one test's ad state
        // would reach the next.
        com.google.android.gms.ads.InterstitialAd.setLoadedForTest(false);
        com.google.android.gms.ads.InterstitialAd.setFillForTest(false);
        com.google.android.gms.ads.reward.RewardedVideoAd.setLoadedForTest(false);
    }

    /** Restarts the app's process: its singletons are forgotten and App starts again on the same data. */
    public void restart() throws Exception {
        // Forgetting the singletons first makes onCreate build them again, not reuse the old ones.
        forgetSingletons();
        ((App) RuntimeEnvironment.getApplication()).onCreate();
    }

    /** Registers each raw sound with the host's media player, so that MediaPlayer.create finds it. */
    private static void registerSounds(Context context) throws Exception {
        for (Field field : spot.the.room.R.raw.class.getFields()) {
            // The sound is named by its resource id, the form that MediaPlayer.create asks the
            // media player for.
            String uri = "android.resource://" + context.getPackageName() + "/" + field.getInt(null);
            // Each sound is given a 100 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    /** Runs the main looper and waits for the background tasks until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds; each sleeps 5 ms and advances the main looper by 50 ms, so about 2 s
        // of real time and 20 s of looper time in all.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Running out of rounds fails the test here, so a condition that never holds cannot hang
        // it.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Runs the AsyncTasks that the app started, and what they post, until none is left. */
    public void settle() {
        // The looper runs before each pass, so results that tasks post back can start further
        // tasks; the loop ends on the first pass that finds no task.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.runAll() > 0);
    }

    /** The text of the dialog shown last. */
    public static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(spot.the.room.R.id.text_dialog)).getText().toString();
    }

    /** Draws the view once, as the screen would (the host itself never draws), and returns what it drew on. */
    public static Canvas draw(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }

    /** Lets the pictures load, then draws them once, so that they are ready for touches. */
    public void showPictures(SubsamplingScaleImageView... pictures) {
        // Settling first lets the loading tasks finish; the check fails the test if a picture is
        // still not ready after one draw.
        settle();
        for (SubsamplingScaleImageView picture : pictures) {
            draw(picture);
            assertTrue("picture not ready", picture.isReady());
        }
    }

    /** Taps the picture at its source point (x, y) as a finger does, then lets the given time pass. */
    public static void tap(SubsamplingScaleImageView picture, int x, int y, long thenMillis) {
        // Source coordinates become view coordinates, so the tap lands on the same picture point
        // at any zoom or pan.
        PointF point = picture.sourceToViewCoord(x, y);
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same time and spot make a tap with no movement.
        picture.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, point.x, point.y, 0));
        // The time that passes afterwards is how tests space their taps, for example 700 ms as
        // opposed to 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(thenMillis));
    }
}
