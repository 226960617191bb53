/*
 * Callback that the level card adapter invokes with a card's adapter position just before starting
 * that level.
 */
package com.game.difference.image.find.view.levels;

public interface LevelSelectionListener {
    void onLevelSelected(int position);
}
