/*
 * Records a click on a named button as an analytics event.
 */
package com.game.difference.image.find.domain.analytics;

public interface AnalyticsInteractor {
    void logButtonClick(String button);
}
