/*
 * Wraps a query cursor over the levels table and converts the row it currently points at into a
 * Level with five difference points.
 */
package com.game.difference.image.find.data.repository;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.model.PointDifference;

public class LevelCursor extends CursorWrapper {

    Cursor cursor;

    public LevelCursor(Cursor cursor) {
        super(cursor);
        this.cursor = cursor;
    }

    /**
     * The caller must first move to a valid row. Integer flag columns become true only when
     * greater than zero, so 0 reads as false and 1 as true.
     */
    public Level getLevel() {
        int levelNumber = getInt(getColumnIndex("level_number"));
        boolean isComplete = getInt(getColumnIndex("level_complete")) > 0;
        boolean isOpen = getInt(getColumnIndex("level_open")) > 0;
        // Always five points: index i is read from the columns suffixed i + 1, so index 0 comes
        // from point_found_1, point_x_1 and point_y_1.
        PointDifference[] points = new PointDifference[5];
        for (int i = 0; i < 5; i++) {
            PointDifference point = new PointDifference();
            point.setFound(getInt(getColumnIndex("point_found_" + (i + 1))) > 0);
            point.setPointX(getInt(getColumnIndex("point_x_" + (i + 1))));
            point.setPointY(getInt(getColumnIndex("point_y_" + (i + 1))));
            points[i] = point;
        }
        Level level = new Level();
        level.setLevelNumber(levelNumber);
        level.setComplete(isComplete);
        level.setOpen(isOpen);
        level.setPoints(points);
        return level;
    }
}
