/*
 * Checks that parsing the bundled level file gives ten levels, numbered 1 to 10 in order, with
 * only the first five open.
 */
package com.game.difference.image.find.level.task;

import com.game.difference.image.find.Host;
import com.game.difference.image.find.data.model.Level;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class LevelXmlParserTest extends Host {

    @Test
    public void opensLevelsOneToFiveOnly() {
        List<Level> levels = new LevelXmlParser(RuntimeEnvironment.getApplication()).parse();
        assertEquals(10, levels.size());
        for (int i = 0; i < levels.size(); i++) {
            assertEquals(i + 1, levels.get(i).getLevelNumber());
            // Since the level number is i + 1, i < 5 means levels 1 to 5 are open and levels 6 to
            // 10 are closed.
            assertEquals(i < 5, levels.get(i).isOpen());
        }
    }
}
