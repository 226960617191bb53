/*
 * Groups a list of coordinates into at most five rectangular regions and returns the centre of
 * each as an unfound PointDifference. solve seeds the first region from the first point and calls
 * expandRegion. expandRegion scans the points in list order and grows the current region; at the
 * first point too far from it, it seeds the next region and recurses from that point. The regions
 * array is shared by expandRegion, overlapsRegion and solve and is rebuilt on every solve call,
 * while results is reused across calls.
 */
package com.game.difference.image.find.point.search.engine.logic;

import com.game.difference.image.find.data.model.PointDifference;
import com.game.difference.image.find.point.search.engine.model.Point2;

import java.util.List;

public class PointSolver {
    /**
     * Distance threshold: vertical gaps are compared with 70 and horizontal gaps with 35
     * (tolerance/2). Overlap checks widen a region by 105 horizontally and 70 vertically.
     */
    private int tolerance = 70;
    private PointDifference[] results;
    private List<Point2> points;
    private Region[] regions;

    private class Region {
        /**
         * -1 marks an unset bound, and overlapsRegion skips any region whose xMin is still -1.
         */
        private int xMax = -1, xMin = -1, yMax = -1, yMin = -1;

        public Region(){

        }

        public int getXMin() {
            return xMin;
        }

        public int setXMin(int xMin) {
            this.xMin = xMin;
            return xMin;
        }

        public int getXMax() {
            return xMax;
        }

        public int setXMax(int xMax) {
            this.xMax = xMax;
            return xMax;
        }

        public int getYMin() {
            return yMin;
        }

        public int setYMin(int yMin) {
            this.yMin = yMin;
            return yMin;
        }

        public int getYMax() {
            return yMax;
        }

        public int setYMax(int yMax) {
            this.yMax = yMax;
            return yMax;
        }
    }

    public PointSolver(List<Point2> points) {
        this.points = points;
        results = new PointDifference[5];

    }

    public PointDifference[] solve() {

        //Array of regions
        regions = new Region[5];
        for (int i = 0; i < 5; i++) {
            regions[i] = new Region();
        }

        expandRegion(regions[0], 0, 0);

        for (int i = 0; i < 5; ++i) {
            // A region that was never seeded keeps its -1 bounds and gives the centre (-1, -1).
            // Otherwise, for example, xMin 100 and xMax 140 give x = 120.
            int x = (regions[i].getXMax() + regions[i].getXMin()) / 2;
            int y = (regions[i].getYMax() + regions[i].getYMin()) / 2;
            results[i] = new PointDifference(x, y, false);

            System.out.println("*********************** POINT " + i + " (" + x + " , " + y + ")");
            System.out.println("*********************** tempPixel: " + i + ": xMin = " + regions[i].getXMin() +
                    " , xMax = " + regions[i].getXMax() + " , yMin = " + regions[i].getYMin() + " , yMax = " +
                    regions[i].getYMax());

        }
        return results;

    }

    private void expandRegion(Region tempPixel, int i, int j) {

        int xMin;
        int xMax;
        int yMin;
        int yMax;

        // Only the first region arrives unset. Later regions are seeded by their caller, so their
        // bounds start from the seed point's coordinates.
        if (tempPixel.getXMin() == -1 & tempPixel.getYMin() == -1) {

            tempPixel.setXMin(points.get(0).getX());
            xMin = tempPixel.getXMin();
            xMax = xMin;
            tempPixel.setYMin(points.get(0).getY());
            yMin = tempPixel.getYMin();
            yMax = yMin;

            System.out.println("***************First point " + i + ": xMin = " + xMin + " , xMax = " + xMax + " , yMin = " +
                    yMin + " , yMax = " + yMax);

        } else{
            xMin = tempPixel.getXMin();
            xMax = xMin;
            yMin = tempPixel.getYMin();
            yMax = yMin;

            System.out.println("***************First point " + i + ": xMin = " + xMin + " , xMax = " + xMax + " , yMin = " +
                    yMin + " , yMax = " + yMax);
        }

        boolean flag = true, newPoint = false;
        int x2, y2;

        // j starts at the caller's index, so a child region begins scanning at the point that
        // seeded it.
        for (j = j; j < points.size(); ++j) {
            x2 = points.get(j).getX();
            y2 = points.get(j).getY();

            // Only the right edge grows, because xMin is never lowered, so the seed point fixes
            // the left edge. With xMax 100, an x2 of 130 extends xMax to 130, while an x2 of 135
            // (gap 35, not under 35) marks a new region. The gap is absolute, so points to the
            // left can also start a region.
            if ((xMax < x2) & (Math.abs(xMax - x2) < tolerance/2) & ((Math.abs(yMax - y2) < tolerance) | (Math.abs(yMin - y2) < tolerance))) {

                xMax = x2;

            } else if (Math.abs(xMax - x2) >= tolerance/2 & flag & i + 1 < 5) newPoint = true;

            if ((yMin > y2) & (Math.abs(yMin - y2) < tolerance) & (Math.abs(xMax - x2) < tolerance/2)) {

                yMin = y2;

            } else if (((yMax < y2) & (Math.abs(yMax - y2) < tolerance)) & (Math.abs(xMax - x2) < tolerance/2)) {

                yMax = y2;

            } else if (((yMax < y2) & (Math.abs(yMax - y2) >= tolerance))) {


                // A point far above or below starts a new region only if it lies outside the
                // widened box of every earlier region. The horizontal branch above does not call
                // overlapsRegion.
                if ((i + 1) < 5 && flag && !overlapsRegion(x2, y2, i + 1)) newPoint = true;
            } else if ((yMin > y2) & (Math.abs(yMin - y2) >= tolerance) ) {

                if ((i + 1) < 5 && flag && !overlapsRegion(x2, y2, i + 1)) newPoint = true;
            }

            // flag turns false after the first spawn, so each call seeds at most one child region,
            // giving a chain from region 0 to region 4. After the recursion returns, this region
            // keeps scanning the remaining points.
            if (newPoint) {

                regions[i + 1].setXMin(x2);
                regions[i + 1].setXMax(x2);
                regions[i + 1].setYMin(y2);
                regions[i + 1].setYMax(y2);

                expandRegion(regions[i+1], i+1, j);
                flag = false;
                newPoint = false;
            }

            // The bounds are written back on every iteration, so overlap checks made later,
            // including those inside the recursion, see this region's bounds as of the previous
            // point.
            regions[i].setXMin(xMin);
            regions[i].setXMax(xMax);
            regions[i].setYMin(yMin);
            regions[i].setYMax(yMax);
        }
    }

    /**
     * Returns true when the point lies inside any of regions 0 to i-1, each widened by
     * tolerance*1.5 on x and by tolerance on y. Example: a region spanning x 100..140 and y
     * 200..220 accepts x from -5 to 245 and y from 130 to 290, so (240, 250) overlaps.
     */
    private boolean overlapsRegion(int xPoint, int yPoint, int i) {
        for (int j = 0; j < i; j++) {
            if (regions[j].getXMin() != -1) {
                int xmin = regions[j].getXMin();
                int xmax = regions[j].getXMax();
                // A region with xMin set but xMax unset is treated as a single column.
                if (xmax == -1) {
                    xmax = xmin;
                }

                int ymin = regions[j].getYMin();
                int ymax = regions[j].getYMax();
                if (ymax == -1) {
                    ymax = ymin;
                }


                if ((xmin - tolerance*1.5 <= xPoint) & (xPoint <= xmax + tolerance*1.5) & (ymin - tolerance <= yPoint) & (yPoint <= ymax + tolerance)) {
                    return true;
                }
            }
        }

        return false;
    }

}
