/*
 * Turns taps on the two level images into game actions. A confirmed single tap on either view is
 * mapped to image coordinates and hit-tested against the level's difference points, and a run of
 * three quick taps reports a fast-click event. Both views share one handler, so the points array,
 * the found list and the double-tap flag are common to them, while each view's touch listener
 * keeps its own tap counter. A hit marks the point found, appends it to the shared found list,
 * stores the points back on the current level and passes that same list to both views so each one
 * draws and animates the new mark.
 */
package com.game.difference.image.find.view.board;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.game.difference.image.find.App;
import com.game.difference.image.find.data.model.PointDifference;
import com.game.difference.image.find.domain.GameManager;
import com.game.difference.image.find.util.DensityUtils;
import com.game.difference.image.find.view.levels.GameEvents.GameEventListener;
import com.game.difference.image.find.view.custom.CircleView;

import java.util.List;

/**
 * Обработчик касаний на изображениях уровня
 */
public class BoardTouchHandler {
    private static final String TAG = "Tag";
    /**
     * Difference points of the current level in image (source) pixels; the hit test reads only the
     * first five, so the array must hold at least five.
     */
    private PointDifference[] points;
    /**
     * Points found so far, in the order found; the same list object is handed to both views for
     * drawing, so its order decides which animation slot each mark uses.
     */
    private List<PointDifference> foundPoints;
    private GameManager gameState;
    private GameEventListener levelListener;
    private CircleView firstView, secondView;
    /**
     * Set by either view's gesture detector and cleared by the next quick tap-up, so the taps of a
     * recognised double tap are not counted toward the triple tap.
     */
    private boolean doubleTapped;
    private Context context;

    public BoardTouchHandler(GameManager currentState, GameEventListener levelListener, CircleView firstView, CircleView secondView,
                             PointDifference[] points, List<PointDifference> foundPoints) {
        this.gameState = currentState;
        this.levelListener = levelListener;
        this.firstView = firstView;
        this.secondView = secondView;
        this.context = firstView.getContext();
        this.points = points;
        this.foundPoints = foundPoints;

        setupTouchListeners(this.firstView);
        setupTouchListeners(this.secondView);
    }

    /**
     * Both views receive the same list, and each starts the animation for the last entry, which is
     * the point just added.
     */
    private void setDifferenceForAnimation(List<PointDifference> points) {
        firstView.setPointDifferenceListForAnimation(points);
        secondView.setPointDifferenceListForAnimation(points);
    }

    private void setupTouchListeners(final SubsamplingScaleImageView zoomView) {
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Before the image is loaded the view cannot convert coordinates, so taps are
                // ignored.
                if (zoomView.isReady()) {
                    // The tap is converted to source-image pixels, so the hit test works the same
                    // at any zoom or pan.
                    PointF point = zoomView.viewToSourceCoord(e.getX(), e.getY());
                    if (checkPointFound(point)) {
                        // Both views are redrawn, because a difference found on one image is
                        // marked on both.
                        firstView.invalidate();
                        secondView.invalidate();
                    }
                }
                // Always consumed, whether or not a point was hit.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doubleTapped = true;
                return super.onDoubleTap(e);
            }
        });

        zoomView.setOnTouchListener(new View.OnTouchListener() {

            // Per-view state: each image counts its own run of taps.
            long lastTapTime = 0L;
            int tapCount = 0;
            long downTime = 0L;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A press held longer than the tap timeout is not a tap and breaks the
                        // run.
                        if (System.currentTimeMillis() - downTime > ViewConfiguration.getTapTimeout()) {
                            tapCount = 0;
                            lastTapTime = 0L;
                        } else {
                            if (doubleTapped) {
                                doubleTapped = false;
                                tapCount = 0;
                            } else {
                                // A tap extends the run only if it comes within twice the
                                // double-tap timeout of the previous tap-up; otherwise it starts a
                                // new run at one.
                                if (tapCount > 0 & !doubleTapped &
                                        (System.currentTimeMillis() - lastTapTime) < (ViewConfiguration.getDoubleTapTimeout() * 2)) {
                                    tapCount += 1;
                                } else {
                                    tapCount = 1;
                                }
                            }
                            lastTapTime = System.currentTimeMillis();
                            // On the third counted tap the counter restarts, and the fast-click is
                            // skipped once the level is complete; returning false there also skips
                            // the gesture detector for that event.
                            if (tapCount == 3) {
                                tapCount = 0;
                                if (gameState.getCurrentLevel().isComplete()) {
                                    return false;
                                }
                                levelListener.onFastClick();
                            }
                        }
                        break;
                }
                //Touch needs to be consumed on DOWN event for onSingleTapConfirmed to get fired.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private boolean checkPointFound(PointF currentPoint) {
        // The hit radius comes from the second view's last drawn circle; it is zero until that
        // view has drawn once while ready, so a 35 dp default is used instead.
        float radius = secondView.getRadius();
        if (radius == 0)
            radius = DensityUtils.dpToPx(context, 35);
        Log.d(TAG, "************************************ radius=" + radius);
        for (int i = 0; i < 5; i++) {
            PointF diffPoint = new PointF(points[i].getPointX(), points[i].getPointY());
            // The hit area is a square of side twice the radius around the point. For example,
            // with radius 40 and a point at (500, 300), a tap at (530, 260) hits, since 460 ≤ 530
            // ≤ 540 and 260 ≤ 260 ≤ 340. Points already marked found are skipped, and only the
            // first matching point in array order is taken.
            if (currentPoint.x >= diffPoint.x - radius & currentPoint.x <= diffPoint.x + radius & currentPoint.y >= diffPoint.y - radius &
                    currentPoint.y <= diffPoint.y + radius & !points[i].isFound()) {
                if (foundPoints.size() < 1) {
                    points[i].setFound(true);
                    foundPoints.add(points[i]);
                    gameState.getCurrentLevel().setPoints(points);
                    setDifferenceForAnimation(foundPoints);
                    App.getSoundController().playOpenSound();
                    return true;
                } else {
                    // A point whose coordinates equal an already found point is not counted again.
                    for (PointDifference point : foundPoints) {
                        PointF foundPoint = new PointF(point.getPointX(), point.getPointY());
                        if (diffPoint.x == foundPoint.x & diffPoint.y == foundPoint.y) {
                            return false;
                        }
                    }
                    points[i].setFound(true);
                    foundPoints.add(points[i]);
                    gameState.getCurrentLevel().setPoints(points);
                    setDifferenceForAnimation(foundPoints);
                    // The fifth find reports level completion instead of playing the find sound.
                    if (foundPoints.size() == 5) {
                        levelListener.onLevelComplete();
                    } else {
                        App.getSoundController().playOpenSound();
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
