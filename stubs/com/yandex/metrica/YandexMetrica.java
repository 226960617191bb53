// Stand-in for Yandex Metrica (not served here): logs what it is given and sends nothing.
package com.yandex.metrica;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Every method here only writes a log line under tag YandexMetrica; the real library records and
 * reports them.
 */
public class YandexMetrica {

    public static void activate(Context context, String apiKey) {
        Log.i("YandexMetrica", "activate");
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.i("YandexMetrica", "activity auto tracking");
    }

    public static void reportEvent(String eventName) {
        Log.i("YandexMetrica", "event " + eventName);
    }

    public static void reportEvent(String eventName, String json) {
        Log.i("YandexMetrica", "event " + eventName + " " + json);
    }

    public static void onResumeActivity(Activity activity) {
        Log.i("YandexMetrica", "resume " + activity);
    }

    public static void onPauseActivity(Activity activity) {
        Log.i("YandexMetrica", "pause " + activity);
    }
}
