/*
 * Builds level records from paired asset pictures and shows what was found. Starting at level 1,
 * it opens "pictures/level_N.jpg" and "pictures/level_N_.jpg" and decodes both on the main thread.
 * It then hands the pair to a background task that compares pixels, collects difference regions
 * and passes them with the level number to LevelRecordWriter. When a task finishes, a row with
 * both paths and the regions is added to the layout. The loop ends at the first level whose assets
 * cannot be opened.
 */
package com.game.difference.image.find.point.search.engine;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.model.PointDifference;
import com.game.difference.image.find.data.repository.LevelRepositoryImpl;
import com.game.difference.image.find.point.search.engine.logic.LevelRecordWriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import spot.the.room.R;

public class FillDBActivity extends AppCompatActivity {

	private PixelComparer comparer;

	private LevelRepositoryImpl catalog;

	private List<Level> records;
	private LevelRecordWriter store;

	/**
	 * Only sizes the placeholder array each task starts with; the comparer's result replaces it.
	 */
	private final int maxRegions = 5;

	private final String logTag = "***** FillDBActivity: ";
	private final String successMessage = "Fill DB successfully";

	private StringBuilder firstPathBuilder;
	private StringBuilder secondPathBuilder;

	private ScrollView scrollView;
	private LinearLayout linearLayout;

	/**
	 * Overwritten with each loop index; the tasks use their own captured copy instead.
	 */
	private int currentLevel;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fill_db);

		scrollView = (ScrollView) findViewById(R.id.scroll_layout);
		linearLayout = (LinearLayout) findViewById(R.id.linear_layout);

		firstPathBuilder = new StringBuilder();
		secondPathBuilder = new StringBuilder();

		comparer = new PixelComparer();

		catalog = new LevelRepositoryImpl(this);
		currentLevel = -1;

		records = new ArrayList<>();
		store = new LevelRecordWriter(this, records);

		loadLevels();
	}

	/**
	 * Runs entirely inside onCreate on the main thread, so every pair is decoded and every task
	 * queued before any onPostExecute can add a row.
	 */
	private void loadLevels() {
		AssetManager assetManager = getAssets();

		comparer = new PixelComparer();

		// stops at the first level whose pictures are missing from the assets
		for (int level = 1;; level++) {
			currentLevel = level;
			// The builders are empty here because they are reset at the end of every successful
			// pass. Without the reset, the next level's path would be appended to the previous
			// one.
			firstPathBuilder.append("pictures/level_" + level + ".jpg");
			secondPathBuilder.append("pictures/level_" + level + "_.jpg");

			try {

				InputStream firstPic = assetManager.open(firstPathBuilder.toString());
				InputStream secondPic = assetManager.open(secondPathBuilder.toString());

				final Bitmap firstBitmap = BitmapFactory.decodeStream(firstPic);
				final Bitmap secondBitmap = BitmapFactory.decodeStream(secondPic);
				firstPic.close();
				secondPic.close();

				final String firstPath = firstPathBuilder.toString();
				final String secondPath = secondPathBuilder.toString();
				// Fresh final copies are needed because the anonymous task captures them, while
				// the builders and the loop variable change on the next pass.
				final int currentLevel = level;

				AsyncTask<Void, Void, Void> dbTast = new AsyncTask<Void, Void, Void>() {
					private PointDifference[] task = new PointDifference[maxRegions];
					// Each task needs its own comparer because PixelComparer keeps adding points
					// to the same list on every compare call. A shared one would mix pixels from
					// earlier levels into later ones.
					private PixelComparer comparer = new PixelComparer();

					@Override
					protected Void doInBackground(final Void... params) {
						comparer.compare(firstBitmap, secondBitmap);
						task = comparer.getDifferences();
						// Runs on the background thread, so LevelRecordWriter receives these calls
						// off the main thread.
						store.saveLevel(task, currentLevel);
						return null;
					}

					@Override
					protected void onPostExecute(final Void result) {
						// onPostExecute runs on the main thread, which is why the view is added
						// from here rather than from doInBackground.
						showResult(result);
					}

					protected void showResult(final Void result) {
						addResultView(firstPath, secondPath, task);
					}
				};
				dbTast.execute();

			} catch (IOException error) {
				// An IOException from either open ends the whole scan, so levels numbered after a
				// gap are never read.
				break;
			}

			firstPathBuilder.setLength(0);
			secondPathBuilder.setLength(0);

		}
	}

	private void addResultView(final String firstPath, final String secondPath, final PointDifference[] task) {
		View layoutView = getLayoutInflater().inflate(R.layout.temp_text_layout, null);

		TextView topText = (TextView) layoutView.findViewById(R.id.text_top);
		topText.setText(firstPath + "  |  " + secondPath);

		TextView bottomText = (TextView) layoutView.findViewById(R.id.text_bottom);
		// Each region's toString goes on its own line below the existing text, in the order the
		// solver returned them.
		for (PointDifference t : task) {
			bottomText.setText((String) bottomText.getText() + "\n" + t.toString());
		}
		linearLayout.addView(layoutView);
	}
}
