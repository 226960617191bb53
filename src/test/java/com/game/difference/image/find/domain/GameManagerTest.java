/*
 * Starts the app through its start screen and checks that opening the next level walks through
 * levels 6 to 10 in turn. Each step must store that level as open and move the progress's next
 * level one further. Past level 10 the call returns -1.
 */
package com.game.difference.image.find.domain;

import com.game.difference.image.find.App;
import com.game.difference.image.find.Host;
import com.game.difference.image.find.data.repository.LevelRepositoryImpl;
import com.game.difference.image.find.view.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GameManagerTest extends Host {

    @Test
    public void openNextLevelOpensEachLevelUntilTheLast() {
        Robolectric.buildActivity(StartActivity.class).setup();
        // The start screen stores the levels in a background task, and settle runs it before the
        // manager reads them.
        settle();
        GameManager manager = App.getGameManager(RuntimeEnvironment.getApplication());
        for (int level = 6; level <= 10; level++) {
            assertEquals(level, manager.openNextLevel());
            assertTrue(new LevelRepositoryImpl(RuntimeEnvironment.getApplication()).getLevel(level).isOpen());
            assertEquals(level + 1, manager.getProgress().getNextLevel());
        }
        assertEquals(-1, manager.openNextLevel());
    }
}
