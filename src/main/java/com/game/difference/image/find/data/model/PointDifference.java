/*
 * One difference spot in a level: integer X and Y coordinates plus whether the player has found
 * it; it is Serializable so a serialized Level can include its points.
 */
package com.game.difference.image.find.data.model;

import java.io.Serializable;

public class PointDifference implements Serializable {

    private int pointX;
    private int pointY;
    private boolean found;

    /**
     * Used by LevelCursor, which then fills every field through the setters.
     */
    public PointDifference() {
    }

    public PointDifference(int pointX, int pointY, boolean found) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.found = found;
    }

    public int getPointX() {
        return pointX;
    }

    public void setPointX(int pointX) {
        this.pointX = pointX;
    }

    public int getPointY() {
        return pointY;
    }

    public void setPointY(int pointY) {
        this.pointY = pointY;
    }

    public boolean isFound() {
        return found;
    }

    public void setFound(boolean found) {
        this.found = found;
    }

    @Override
    public String toString() {
        // Leaves out the found flag.
        return "PointDifference{" +
                "pointX=" + pointX +
                ", pointY=" + pointY +
                '}';
    }
}
