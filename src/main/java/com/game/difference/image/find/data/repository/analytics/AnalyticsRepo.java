/*
 * Sends one analytics event described by an action and a category.
 */
package com.game.difference.image.find.data.repository.analytics;

public interface AnalyticsRepo {
    void sendEvent(String action, String category);
}
