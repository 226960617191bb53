/*
 * Checks that the comparer reports the centre of each changed region between two pictures, and
 * does not count a slight tint over the whole picture as a difference.
 */
package com.game.difference.image.find.point.search.engine;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.game.difference.image.find.Host;
import com.game.difference.image.find.data.model.PointDifference;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PixelComparerTest extends Host {

    @Test
    public void findsTheCentresOfFiveSquaresIgnoringSlightTints() {
        // two squares share a column; a tint of 9 over the whole picture is below the threshold
        int[][] centres = {{30, 150}, {100, 40}, {190, 40}, {190, 170}, {280, 100}};
        Bitmap first = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        first.eraseColor(Color.WHITE);
        second.eraseColor(Color.rgb(252, 252, 252));
        // Each square is 11 by 11 pixels, from centre - 5 to centre + 5, so its centre is exactly
        // the listed point; the square at (30, 150) covers x 25 to 35 and y 145 to 155.
        for (int[] c : centres) {
            for (int x = c[0] - 5; x <= c[0] + 5; x++) {
                for (int y = c[1] - 5; y <= c[1] + 5; y++) second.setPixel(x, y, Color.BLACK);
            }
        }
        PixelComparer comparer = new PixelComparer();
        comparer.compare(first, second);

        PointDifference[] found = comparer.getDifferences();
        // Found points are compared by index, so the test expects them in the listed order: by x,
        // and by y within the shared column 190.
        for (int i = 0; i < 5; i++) {
            assertEquals(centres[i][0], found[i].getPointX());
            assertEquals(centres[i][1], found[i].getPointY());
        }
    }
}
