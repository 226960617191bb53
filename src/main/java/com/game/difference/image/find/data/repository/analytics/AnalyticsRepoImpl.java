/*
 * One lazily created sender that forwards each event to the Google Analytics tracker supplied by
 * App; it also fetches a FirebaseAnalytics instance at construction. Construction needs App's
 * context and tracker to be available.
 */
package com.game.difference.image.find.data.repository.analytics;

import android.util.Log;

import com.game.difference.image.find.App;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsRepoImpl implements AnalyticsRepo {

    private FirebaseAnalytics firebaseAnalytics;
    private Tracker tracker;
    private static AnalyticsRepo instance;

    private AnalyticsRepoImpl() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(App.getAppContext());
        tracker = App.getInstance().getTracker();
    }

    public static AnalyticsRepo getInstance() {
        if (instance == null) {
            instance = new AnalyticsRepoImpl();
        }
        return instance;
    }

    @Override
    public void sendEvent(String action, String category) {
        // Every event is logged at error level before being sent, with category and action set
        // from the matching arguments.
        Log.e("TAG_AnalyticsRepoImpl", "sendEvent to GoogleAnalytics: " + "category = " + category + "; " + "action = " + action);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }
}
