/*
 * Implements LevelRepository by passing each call straight to LevelDatabase: saveLevel inserts a
 * new row and updateLevel rewrites the rows carrying the same level number.
 */
package com.game.difference.image.find.data.repository;

import android.content.Context;

import com.game.difference.image.find.level.LevelRepository;
import com.game.difference.image.find.data.model.Level;

import java.util.List;

public class LevelRepositoryImpl implements LevelRepository {

    private LevelDatabase database;

    public LevelRepositoryImpl(Context context) {
        // If getInstance returns null here, every later method throws NullPointerException.
        this.database = LevelDatabase.getInstance(context);
    }

    @Override
    public List<Level> getLevels() {
        return database.getLevels();
    }

    public Level getLevel(int levelNumber) {
        return database.getLevel(levelNumber);
    }

    @Override
    public void saveLevel(Level level) {
        database.insertLevel(level);
    }

    @Override
    public void updateLevel(Level level) {
        database.updateLevel(level);
    }
}
