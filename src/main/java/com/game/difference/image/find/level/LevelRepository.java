/*
 * Contract for saving new levels, updating stored ones and listing them all.
 */
package com.game.difference.image.find.level;

import com.game.difference.image.find.data.model.Level;

import java.util.List;

public interface LevelRepository {

    void saveLevel(Level level);

    void updateLevel(Level level);

    List<Level> getLevels();
}
