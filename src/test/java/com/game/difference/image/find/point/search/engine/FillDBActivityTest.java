/*
 * Runs the tool screen that compares each level's pair of pictures, then checks its two outputs
 * against the levels parsed from the level file. There must be one row per level on screen and one
 * record per level logged under the tag LevelRecordWriter. Each row and each record must hold the
 * five points of its level. A point counts as present when a found point lies within 3 pixels on
 * both axes, so found centres may differ slightly from the stored ones.
 */
package com.game.difference.image.find.point.search.engine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.difference.image.find.Host;
import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.model.PointDifference;
import com.game.difference.image.find.level.task.LevelXmlParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import spot.the.room.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FillDBActivityTest extends Host {

    @Test
    public void findsAndLogsThePointsOfEveryLevelPicturePair() {
        FillDBActivity activity = Robolectric.buildActivity(FillDBActivity.class).setup().get();
        // settle runs the comparison tasks and the rows they post, so the list and the log are
        // complete before they are read.
        settle();

        LinearLayout list = (LinearLayout) activity.findViewById(R.id.linear_layout);
        List<ShadowLog.LogItem> records = ShadowLog.getLogsForTag("LevelRecordWriter");
        List<Level> levels = new LevelXmlParser(activity).parse();
        assertEquals(10, levels.size());
        assertEquals(10, list.getChildCount());
        assertEquals(10, records.size());
        for (int i = 0; i < 10; i++) {
            int n = levels.get(i).getLevelNumber();
            View row = list.getChildAt(i);
            // The first line of a row names both pictures of the level, with the second path
            // carrying an underscore before the extension.
            assertEquals("pictures/level_" + n + ".jpg  |  pictures/level_" + n + "_.jpg",
                    ((TextView) row.findViewById(R.id.text_top)).getText().toString());
            String shown = ((TextView) row.findViewById(R.id.text_bottom)).getText().toString();
            String record = records.get(i).msg;
            // The record must name its level in a level_number attribute; the record is also the
            // assertion message, so a failure prints it.
            assertTrue(record, record.contains("<record level_number=\"" + n + "\""));
            for (PointDifference point : levels.get(i).getPoints()) {
                // The same stored point is looked for twice: in the row as pointX=.., pointY=..
                // text, and in the record as numbered point_x_N and point_y_N attributes.
                assertTrue(n + ": " + shown, near(point, shown, "pointX=(\\d+), pointY=(\\d+)"));
                assertTrue(n + ": " + record, near(point, record, "point_x_\\d=\"(\\d+)\" point_y_\\d=\"(\\d+)\""));
            }
        }
    }

    /**
     * Scans each match of the pattern, whose groups 1 and 2 are x and y, and stops at the first
     * that is within 3 of the point on both axes; for a point at (120, 45), pointX=122, pointY=43
     * matches but pointX=124 does not. Text with no match at all gives false.
     */
    private static boolean near(PointDifference point, String text, String pattern) {
        Matcher found = Pattern.compile(pattern).matcher(text);
        while (found.find()) {
            if (Math.abs(Integer.parseInt(found.group(1)) - point.getPointX()) <= 3
                    && Math.abs(Integer.parseInt(found.group(2)) - point.getPointY()) <= 3) return true;
        }
        return false;
    }
}
