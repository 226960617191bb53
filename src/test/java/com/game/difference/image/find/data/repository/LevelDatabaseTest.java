/*
 * Checks that the level database keeps every field of a level across an insert, an update and a
 * read: its number, its complete and open flags, and the position and found flag of each of its
 * five points. Levels are built by a helper from a number, a flag and a shift. They are compared
 * as flattened strings, so a failed assertion shows which field differs.
 */
package com.game.difference.image.find.data.repository;

import com.game.difference.image.find.Host;
import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.model.PointDifference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class LevelDatabaseTest extends Host {

    /**
     * The flag sets complete and its inverse sets open, and a point is found when its index parity
     * matches the flag; with shift 100 and flag true the points are (100,100,found), (101,110,not
     * found), (102,120,found) and so on.
     */
    private static Level level(int number, boolean flag, int shift) {
        Level level = new Level();
        level.setLevelNumber(number);
        level.setComplete(flag);
        level.setOpen(!flag);
        PointDifference[] points = new PointDifference[5];
        for (int i = 0; i < 5; i++) {
            points[i] = new PointDifference(shift + i, shift + 10 * i, (i % 2 == 0) == flag);
        }
        level.setPoints(points);
        return level;
    }

    /**
     * Joins the number, both flags and each point as x,y,found, so two levels compare equal only
     * if every field matches in the same point order.
     */
    private static String fields(Level level) {
        StringBuilder text = new StringBuilder(level.getLevelNumber() + " " + level.isComplete() + " " + level.isOpen());
        for (PointDifference point : level.getPoints()) {
            text.append(" ").append(point.getPointX()).append(",").append(point.getPointY()).append(",").append(point.isFound());
        }
        return text.toString();
    }

    @Test
    public void keepsEveryFieldThroughInsertUpdateAndRead() {
        LevelDatabase database = LevelDatabase.getInstance(RuntimeEnvironment.getApplication());
        database.insertLevel(level(7, true, 100));
        database.insertLevel(level(8, true, 200));
        assertEquals(fields(level(7, true, 100)), fields(database.getLevel(7)));

        // With flag false and shift 300, every field of level 7 changes, so the read shows that
        // nothing was left over from the insert.
        database.updateLevel(level(7, false, 300));
        assertEquals(fields(level(7, false, 300)), fields(database.getLevel(7)));
        // The check expects level 8 second in getLevels and unchanged, so the update touched level
        // 7 only.
        assertEquals(fields(level(8, true, 200)), fields(database.getLevels().get(1)));
    }
}
