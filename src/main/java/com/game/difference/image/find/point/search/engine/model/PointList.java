/*
 * Collects coordinates as Point2 entries in call order and exposes the live list.
 */
package com.game.difference.image.find.point.search.engine.model;

import java.util.ArrayList;
import java.util.List;

public class PointList {
    private int count = 0;
    private List<Point2> points = new ArrayList<Point2>();

    public void addPoint(int x, int y) {
        // count always equals the list size, so each insert appends to the end.
        points.add(count, new Point2(x, y));
        count++;
    }

    public List<Point2> getPoints() {
        return points;
    }
}
