/*
 * Groups a listener interface with two callbacks, one for level completion and one for fast
 * clicks.
 */
package com.game.difference.image.find.view.levels;

public interface GameEvents {

    interface GameEventListener{
        void onLevelComplete();
        void onFastClick();
    }
}
