/*
 * Opens or creates the SQLite file that holds the levels table, through one lazily created helper
 * bound to the application context. onCreate runs only when the file does not yet exist. It lays
 * out each level as a single row with a number, two flags and five points, each point spread over
 * a found flag and X and Y columns.
 */
package com.game.difference.image.find.data.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LevelDbHelper extends SQLiteOpenHelper {

    private static LevelDbHelper instance;

    public static LevelDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LevelDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private LevelDbHelper(Context context) {
        // Schema version 1; raising it would call onUpgrade, which makes no schema changes.
        super(context, "level_image.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table levels( _id integer primary key autoincrement"
                + ", level_number integer"
                + ", level_complete integer default 0"
                + ", level_open integer default 0"
                + ", point_found_1 integer default 0"
                + ", point_x_1 integer"
                + ", point_y_1 integer"
                + ", point_found_2 integer default 0"
                + ", point_x_2 integer"
                + ", point_y_2 integer"
                + ", point_found_3 integer default 0"
                + ", point_x_3 integer"
                + ", point_y_3 integer"
                + ", point_found_4 integer default 0"
                + ", point_x_4 integer"
                + ", point_y_4 integer"
                + ", point_found_5 integer default 0"
                + ", point_x_5 integer"
                + ", point_y_5 integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
