/*
 * Reads and writes the levels table. The constructor opens a writable database through the shared
 * LevelDbHelper, queryLevels wraps each query result in a LevelCursor that builds Level objects,
 * and toContentValues flattens a Level into one column per field and per point for inserts and
 * updates. Cursors opened by the read methods are closed in finally blocks, including on early
 * return or exception.
 */
package com.game.difference.image.find.data.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.game.difference.image.find.data.model.Level;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LevelDatabase {

    private static LevelDatabase instance;
    private Context context;
    private SQLiteDatabase database;

    private LevelDatabase(Context context) throws IOException {
        this.context = context.getApplicationContext();
        //Create a database if one doesn't exist
        LevelDbHelper databaseHelper = LevelDbHelper.getInstance(this.context);
        this.database = databaseHelper.getWritableDatabase();
    }

    /**
     * Returns the stored instance if one is set, otherwise constructs one; if construction throws
     * IOException the trace is printed and null is returned.
     */
    public static LevelDatabase getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        try {
            return new LevelDatabase(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Level getLevel(int levelNumber) {
        // The number is bound as a selection argument; when several rows share it, only the first
        // is turned into a Level.
        LevelCursor cursor = queryLevels("level_number = ?", new String[]{String.valueOf(levelNumber)});
        try {
            //If there is no level, return null
            if (cursor.getCount() == 0) {
                return null;
            }
            //Move to the first result
            cursor.moveToFirst();
            return cursor.getLevel();
        } finally {
            //Close the cursor object to prevent leaks
            cursor.close();
        }
    }

    public List<Level> getLevels() {
        List<Level> levels = new ArrayList();
        LevelCursor cursor = queryLevels(null, null);
        try {
            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                levels.add(cursor.getLevel());
                cursor.moveToNext();
            }
        } finally {
            //Make sure to close the cursor
            cursor.close();
        }
        return levels;
    }

    public void insertLevel(Level level) {
        ContentValues values = toContentValues(level);
        // Always adds a new row, since level_number carries no unique constraint; inserting the
        // same number twice leaves two rows.
        database.insert("levels", null, values);
    }

    public void updateLevel(Level level) {
        int levelNumber = level.getLevelNumber();
        ContentValues values = toContentValues(level);
        // Rewrites every row with this level number; if none exists nothing is written and no row
        // is added.
        database.update("levels", values, "level_number = ?", new String[]{"" + levelNumber});
    }

    private LevelCursor queryLevels(String selection, String[] selectionArgs) {
        Cursor cursor = database.query(
                "levels",
                null,
                selection,
                selectionArgs,
                null,
                null,
                null);

        return new LevelCursor(cursor);
    }

    /**
     * Flags are stored as 1 or 0. The points array must hold at least five entries or the indexing
     * throws; point index 2 goes to the _3 columns.
     */
    private static ContentValues toContentValues(Level level) {
        ContentValues values = new ContentValues();
        values.put("level_number", level.getLevelNumber());
        values.put("level_complete", level.isComplete() ? 1 : 0);
        values.put("level_open", level.isOpen() ? 1 : 0);
        for (int i = 0; i < 5; i++) {
            values.put("point_found_" + (i + 1), level.getPoints()[i].isFound() ? 1 : 0);
            values.put("point_x_" + (i + 1), level.getPoints()[i].getPointX());
            values.put("point_y_" + (i + 1), level.getPoints()[i].getPointY());
        }
        return values;
    }
}
