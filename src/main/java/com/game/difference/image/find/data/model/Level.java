/*
 * Holds one level's saved state: its number, whether it is complete and open, and its array of
 * difference points, which the repository reads from and writes to the levels table. equals and
 * hashCode cover all four fields. The points array is compared element by element with each
 * PointDifference's own equals, which that class does not override, so points match only when they
 * are the same objects.
 */
package com.game.difference.image.find.data.model;

import java.io.Serializable;
import java.util.Arrays;

public class Level implements Serializable {

    private int levelNumber;
    private boolean isComplete;
    private boolean isOpen;
    private PointDifference[] points;

    public boolean isComplete() {
        return isComplete;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public PointDifference[] getPoints() {
        return points;
    }

    public void setPoints(PointDifference[] points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "Level{" +
                "levelNumber=" + levelNumber +
                ", isComplete=" + isComplete +
                ", isOpen=" + isOpen +
                ", points=" + Arrays.toString(points) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Level level = (Level) o;

        if (levelNumber != level.levelNumber) return false;
        if (isComplete != level.isComplete) return false;
        if (isOpen != level.isOpen) return false;
        return Arrays.equals(points, level.points);
    }

    @Override
    public int hashCode() {
        // Folds the number and both flags in with factor 31. For level 3, complete and not open,
        // this gives (3*31+1)*31+0 = 2914 before the points hash is mixed in.
        int result = (levelNumber * 31 + (isComplete ? 1 : 0)) * 31 + (isOpen ? 1 : 0);
        result = 31 * result + Arrays.hashCode(points);
        return result;
    }
}
