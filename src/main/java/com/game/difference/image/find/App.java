/*
 * Application subclass that, when the process starts, activates YandexMetrica with activity
 * auto-tracking and fills static fields with the sound controller, ad manager, application context
 * and itself. Other code reads those fields back through static getters, which return null until
 * onCreate has run. GameManager and the Google Analytics tracker are not built here; each is
 * created lazily on its first request.
 */
package com.game.difference.image.find;

import android.app.Application;
import android.content.Context;

import com.game.difference.image.find.domain.GameManager;
import com.game.difference.image.find.utils.ads.AdManager;
import com.game.difference.image.find.sound.SoundController;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.yandex.metrica.YandexMetrica;

import spot.the.room.R;

public class App extends Application {

    private static App instance;

    private String metricaKey = "YOUR_METRICA_API_KEY";

    private static Context appContext;

    private static SoundController soundController;

    private static AdManager adManager;

    private static GameManager gameManager;

    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();


        YandexMetrica.activate(getApplicationContext(), metricaKey);

        YandexMetrica.enableActivityAutoTracking(this);


        soundController = SoundController.getInstance(this);
        adManager = AdManager.getInstance(getApplicationContext());
        appContext = getApplicationContext();
        instance = this;
    }

    public static AdManager getAdManager() {
        return adManager;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static App getInstance() {
        return instance;
    }

    public static GameManager getGameManager(Context context) {
        // Lazy creation: only the first caller's context reaches the GameManager, and contexts
        // passed on later calls are ignored.
        if (gameManager == null) {
            gameManager = new GameManager(context);
        }
        return gameManager;

    }

    public static SoundController getSoundController() {
        return soundController;
    }

    /**
     * Synchronized so that concurrent first calls build only one tracker; it reads appContext, so
     * onCreate must have run first.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(appContext);

            tracker = analytics.newTracker(R.xml.global_tracker);

            // Advertising-ID collection is switched on once, when the tracker is first created
            // from the global_tracker XML config.
            tracker.enableAdvertisingIdCollection(true);
        }
        return tracker;
    }
}
