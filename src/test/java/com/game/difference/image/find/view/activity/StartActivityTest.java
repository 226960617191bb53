/*
 * Checks the start screen on its first and its second launch. On the first launch an overlay stays
 * up while the levels are stored in the background, and once they are stored the overlay goes and
 * the menu buttons show. On a second launch, after a restart on the same data, no overlay shows
 * and the levels are not stored again.
 */
package com.game.difference.image.find.view.activity;

import android.view.View;

import com.game.difference.image.find.Host;
import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.repository.LevelRepositoryImpl;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import spot.the.room.R;

import static org.junit.Assert.assertEquals;

public class StartActivityTest extends Host {

    @Test
    public void firstStartStoresTheLevelsThenShowsTheMenu() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        View overlay = activity.dbPopulateLayout;
        // The storing task has not run yet, since Host holds every AsyncTask until settle, so the
        // overlay is still up.
        assertEquals(View.VISIBLE, overlay.getVisibility());

        settle();

        List<Level> levels = new LevelRepositoryImpl(activity).getLevels();
        assertEquals(10, levels.size());
        for (Level level : levels) {
            // A fresh store opens levels 1 to 5 only, as the level file gives them.
            assertEquals(level.getLevelNumber() <= 5, level.isOpen());
        }
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_start).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_how_to_play).getVisibility());
    }

    @Test
    public void secondStartShowsNoOverlayAndStoresNothingTwice() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        settle();
        // restart forgets the singletons and runs App.onCreate again while the stored data stays,
        // as on a real second launch of the process.
        restart();

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.GONE, activity.dbPopulateLayout.getVisibility());
        settle();
        // Still ten levels, so the second launch did not store a second copy of them.
        assertEquals(10, new LevelRepositoryImpl(activity).getLevels().size());
    }
}
