/*
 * Ties the game together: it creates the coin Wallet, a LevelRepositoryImpl and a GameProgress
 * over that repository, and remembers the level being played. loadLevel sets that current level
 * and must run before getFoundPoints. openNextLevel unlocks a level in storage and advances the
 * progress counter.
 */
package com.game.difference.image.find.domain;

import android.content.Context;

import com.game.difference.image.find.level.LevelRepository;
import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.model.PointDifference;
import com.game.difference.image.find.data.repository.LevelRepositoryImpl;
import com.game.difference.image.find.domain.wallet.Wallet;
import com.game.difference.image.find.view.levels.GameProgress;

import java.util.ArrayList;
import java.util.List;

public class GameManager {

    private Level currentLevel;
    private LevelRepositoryImpl repository;
    private Wallet wallet;
    private GameProgress progress;
    private Context context;

    public GameManager(Context context) {
        this.context = context;
        wallet = new Wallet(this.context);
        repository = new LevelRepositoryImpl(this.context);
        progress = new GameProgress(repository, this.context);
    }

    public Level getCurrentLevel() {
        return currentLevel;
    }

    public Level loadLevel(int levelNumber) {
        // Reads through a newly built LevelRepositoryImpl rather than the field; currentLevel
        // becomes null when no row has this number.
        currentLevel = new LevelRepositoryImpl(context).getLevel(levelNumber);
        return currentLevel;
    }

    public LevelRepository getRepository() {
        return repository;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public GameProgress getProgress() {
        return progress;
    }

    /**
     * Assumes getLevels lists level n at index n - 1. With next level 4 of 10, index 3 is opened
     * and saved, next becomes 5, pending is cleared and 4 is returned. With next level 11, nothing
     * changes and -1 is returned.
     */
    public int openNextLevel() {
        int nextLevelNumber = progress.getNextLevel();
        if (nextLevelNumber <= progress.getTotalLevels()) {
            Level nextLevel = repository.getLevels().get(nextLevelNumber - 1);
            nextLevel.setOpen(true);
            repository.updateLevel(nextLevel);
            progress.setNextLevel(nextLevelNumber + 1);
            progress.setNextLevelPending(false);
        } else {
            nextLevelNumber = -1;
        }
        return nextLevelNumber;
    }

    public List<PointDifference> getFoundPoints() {
        List<PointDifference> foundPoints;
        PointDifference[] points = currentLevel.getPoints();
        foundPoints = new ArrayList<>();
        for (int i = 0; i < points.length; i++) {
            if (points[i].isFound()) {
                foundPoints.add(points[i]);
            }
        }
        return foundPoints;
    }
}
