/*
 * Immutable pair of integer coordinates, read through getX and getY, and the input element for
 * PointSolver.
 */
package com.game.difference.image.find.point.search.engine.model;

public class Point2 {
    private int x;
    private int y;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
