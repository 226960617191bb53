/*
 * One lazily created instance that turns button clicks into analytics events sent through the
 * AnalyticsRepoImpl instance.
 */
package com.game.difference.image.find.domain.analytics;

import android.util.Log;

import com.game.difference.image.find.data.repository.analytics.AnalyticsRepo;
import com.game.difference.image.find.data.repository.analytics.AnalyticsRepoImpl;

public class AnalyticsInteractorImpl implements AnalyticsInteractor {

    private AnalyticsRepo analytics;
    private static AnalyticsInteractor instance;

    private AnalyticsInteractorImpl() {
        this.analytics = AnalyticsRepoImpl.getInstance();
    }

    public static AnalyticsInteractor getInstance() {
        if (instance == null) {
            instance = new AnalyticsInteractorImpl();
        }
        return instance;
    }

    @Override
    public void logButtonClick(String button) {
        Log.e("AnalyticsInteractorImpl", "logEventClickOnButton: " + button);
        // Given sendEvent's (action, category) order, the fixed string functional_events becomes
        // the action and the button name the category.
        analytics.sendEvent("functional_events", button);
    }
}
