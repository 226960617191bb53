package com.game.difference.image.find;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.game.difference.image.find.data.repository.LevelDbHelper;
import com.game.difference.image.find.utils.ads.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's set-up for the tests: fresh singletons, the raw sounds, waiting for tasks, drawing. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    /** Runs the app's AsyncTasks only when a test says so (settle). */
    private final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void holdTasks() {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    /** Forgets the app's singletons, so that the next test's App starts them anew. */
    @After
    public void forgetSingletons() throws Exception {
        Class<?>[] classes = {App.class, AdManager.class, LevelDbHelper.class,
                com.game.difference.image.find.sound.SoundController.class,
                com.game.difference.image.find.dialog.GameDialogs.class,
                com.game.difference.image.find.data.repository.analytics.AnalyticsRepoImpl.class,
                com.game.difference.image.find.domain.analytics.AnalyticsInteractorImpl.class,
                com.google.android.gms.ads.MobileAds.class};
        for (Class<?> type : classes) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field enterCount = AdManager.class.getDeclaredField("enterCount");
        enterCount.setAccessible(true);
        enterCount.setInt(null, -1);
        com.google.android.gms.ads.InterstitialAd.setLoadedForTest(false);
        com.google.android.gms.ads.reward.RewardedVideoAd.setLoadedForTest(false);
    }

    /** Registers each raw sound with the host's media player, so that MediaPlayer.create finds it. */
    public static void registerSounds(Context context) throws Exception {
        for (Field field : spot.the.room.R.raw.class.getFields()) {
            String uri = "android.resource://" + context.getPackageName() + "/" + field.getInt(null);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    /** Runs the main looper and waits for the background tasks until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Runs the AsyncTasks that the app started, and what they post, until none is left. */
    public void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.runAll() > 0);
    }

    /** Draws the view once, as the screen would (the host itself never draws). */
    public static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
