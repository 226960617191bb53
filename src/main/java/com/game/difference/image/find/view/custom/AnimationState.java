/*
 * Per-mark animation state for a found-difference circle, holding whether its grow animation is
 * running and when it started.
 */
package com.game.difference.image.find.view.custom;

/*
Состояние анимации заливки круга найденной области на изображениях уровня
 */
public class AnimationState {
    private boolean active;
    private long startTime;

    /**
     * Starts inactive; the start time is overwritten when the view activates the animation.
     */
    public AnimationState() {
        this.active = false;
        this.startTime = System.currentTimeMillis();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
