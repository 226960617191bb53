/*
 * Builds one self-closing XML-style record from a level's number, its flags and five points, and
 * writes it to the error log; nothing is stored or returned. saveLevel wraps the given points in a
 * fresh closed, incomplete Level and passes it to writeRecord, which reuses one shared
 * StringBuffer.
 */
package com.game.difference.image.find.point.search.engine.logic;

import android.content.Context;
import android.util.Log;

import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.model.PointDifference;

import java.util.List;

public class LevelRecordWriter {

    private Context context;
    private List<Level> levels;
    private StringBuffer buffer;

    public LevelRecordWriter(Context context, List<Level> levels) {
        this.context = context;
        this.levels = levels;

        buffer = new StringBuffer();
    }

    /**
     * pos becomes the level number. points must hold at least five entries, because writeRecord
     * reads indices 0 to 4 without checking the length.
     */
    public void saveLevel(PointDifference[] points, int pos){
        Level level = new Level();

        level.setOpen(false);
        level.setComplete(false);
        level.setLevelNumber(pos);
        level.setPoints(points);

        writeRecord(level);
    }

    private void writeRecord(Level level){
        // The buffer is cleared at the start and again at the end, so each call logs only its own
        // record.
        buffer.setLength(0);

        int levelNumb = level.getLevelNumber();
        // Booleans are written as 1 or 0, so a record from saveLevel always shows
        // level_complete="0" level_open="0".
        int complete = level.isComplete() ? 1 : 0;
        int open = level.isOpen() ? 1 : 0;

        buffer.append("<record level_number=\"" + levelNumb + "\"" + " level_complete=\"" + complete +
        "\"" + " level_open=\"" + open + "\"");


        for(int i =0; i < 5; i++) {

            int found = level.getPoints()[i].isFound() ? 1 : 0;
            int pX = level.getPoints()[i].getPointX();
            int pY = level.getPoints()[i].getPointY();

            // Attribute suffixes are 1-based: index 0 writes point_found_1, point_x_1 and
            // point_y_1.
            buffer.append(" point_found_" + (i+1) + "=\"" +found + "\"" + " point_x_" + (i+1) + "=\"" + pX +
                    "\"" + " point_y_" + (i+1) + "=\"" + pY + "\"" );

        }
        buffer.append("/>");

        Log.e(LevelRecordWriter.class.getSimpleName(), "*********************************************\n" +
                buffer.toString());

        buffer.setLength(0);
    }
}
