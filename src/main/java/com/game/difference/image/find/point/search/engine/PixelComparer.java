/*
 * Marks where two pictures differ and groups the differing pixels into regions. compare walks
 * every pixel of the first picture, copying close pixels into a new bitmap and painting the rest
 * red. Each red pixel's coordinates are added to the collector. The collected points then go to
 * PointSolver, whose result getDifferences returns until the next compare.
 */
package com.game.difference.image.find.point.search.engine;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.game.difference.image.find.data.model.PointDifference;
import com.game.difference.image.find.point.search.engine.model.PointList;
import com.game.difference.image.find.point.search.engine.logic.PointSolver;

public class PixelComparer {

	/**
	 * Never cleared, so points from every compare call on one instance accumulate.
	 */
	private PointList collector = new PointList();
	private PointSolver maskBuilder;
	
	private PointDifference[] differences;
	


	public Bitmap compare(final Bitmap firstPicture, final Bitmap secondPicture) {

		Bitmap newBitmap = Bitmap.createBitmap(firstPicture.getWidth(), firstPicture.getHeight(), Bitmap.Config.ARGB_8888);

		if ((secondPicture == null) & (firstPicture == null)) {
			return null;
		}

		// The second picture must be at least as large as the first, since both are read at the
		// same coordinates.
		for (int i = 0; i < firstPicture.getWidth(); i++) {
			for (int j = 0; j < firstPicture.getHeight(); j++) {
				int firstPixel = firstPicture.getPixel(i, j);
				int firstRed = Color.red(firstPixel);
				int firstBlue = Color.blue(firstPixel);
				int firstGreen = Color.green(firstPixel);

				int secondPixel = secondPicture.getPixel(i, j);
				int secondRed = Color.red(secondPixel);
				int secondBlue = Color.blue(secondPixel);
				int secondGreen = Color.green(secondPixel);
				
				// Sums the per-channel absolute differences and ignores alpha. For example,
				// (100,50,20) against (104,53,25) gives 4+3+5=12, which is above 10, so the pixel
				// is marked.
				int sum = (Math.abs(secondRed - firstRed) + Math.abs(secondBlue - firstBlue) + Math.abs(secondGreen - firstGreen));
				if (sum <= 10) {
					newBitmap.setPixel(i, j, firstPicture.getPixel(i, j));
				} else {
					newBitmap.setPixel(i, j, Color.RED);
					collector.addPoint(i, j);
				}
			}
		}
		
		System.out.println("***********************pixel array size: " + collector.getPoints().size());
		maskBuilder = new PointSolver(collector.getPoints());
		differences =  maskBuilder.solve();
		return newBitmap;
	}
	
	/**
	 * Null until compare has run once.
	 */
	public PointDifference[] getDifferences() {
		return differences;
	}

}
