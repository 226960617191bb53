/*
 * Zoomable image view that draws a ring over every found difference and animates the newest ring
 * growing from its centre. The ring is rebuilt on each draw in screen coordinates from the current
 * scale, and that same radius feeds the touch hit test. The point list is kept by reference, so
 * changes the caller makes to it appear on the next draw.
 */
package com.game.difference.image.find.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.game.difference.image.find.data.model.PointDifference;

import java.util.ArrayList;
import java.util.List;

import spot.the.room.R;

/**
 * Вьюшка с изображением уровня на котором отмечаются найденные области
 */
public class CircleView extends SubsamplingScaleImageView {
    private float strokeWidth;
    /**
     * Set on each draw while the image is ready; it stays zero until then.
     */
    private float circleRadius = 0;
    private List<PointDifference> differencePoints;
    Paint strokePaint;
    Paint fillPaint;
    Matrix scaleMatrix;
    private Path circlePath;

    // Данные для анимации
    int frameRate = 60;
    float animProgress;
    long animDuration = 700;
    /**
     * One slot per found position, five in all, indexed by where the point sits in the list.
     */
    AnimationState[] animStates;

    public CircleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public CircleView(Context context) {
        this(context, null);
        init();
    }

    private void init() {
        differencePoints = new ArrayList<>();
        this.circlePath = new Path();
        // Styles
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        int color = ContextCompat.getColor(getContext(), R.color.colorCircleStroke);
        strokePaint.setColor(color);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        color = ContextCompat.getColor(getContext(), R.color.colorCircle);
        fillPaint.setColor(color);

        scaleMatrix = new Matrix();

        postInvalidate();

        animStates = new AnimationState[]{new AnimationState(), new AnimationState(), new AnimationState(),
                new AnimationState(), new AnimationState()};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isReady()) {
            return;
        }
        strokeWidth = getScale() * 3;
        strokePaint.setStrokeWidth(strokeWidth);
        // The radius is 5% of the image width at the current scale. For example, an image 1200
        // wide at scale 0.9 gives 54 px on screen.
        circleRadius = getScale() * getSWidth() * 0.05f;

        for (int i = 0; i < differencePoints.size(); i++) {
            int x = differencePoints.get(i).getPointX();
            int y = differencePoints.get(i).getPointY();
            PointF p = sourceToViewCoord(new PointF(x, y));
            this.circlePath.reset();
            // The inner circle is 85% of the size and shifted up and right by half the difference.
            // With even-odd fill, their overlap is left empty, which gives a ring that is thicker
            // at the lower left. For r = 54, trim = 45.9 and the shift is 4.05.
            float trim = circleRadius * 0.85f;
            float cutout = (circleRadius - trim) / 2;
            circlePath.addCircle(p.x, p.y, circleRadius, Path.Direction.CW);
            circlePath.addCircle(p.x + cutout, p.y - cutout, trim, Path.Direction.CW);
            circlePath.setFillType(Path.FillType.EVEN_ODD);

            if (animStates[i].isActive())
                // Анимация
                drawAnimatedCircle(canvas, i, p);
            else
                // Проста отрисовка круга
                drawCircle(canvas);
        }
    }

    // Нарисовать бублик с анимацией масштаба
    private void drawAnimatedCircle(Canvas canvas, int i, PointF p) {
        this.scaleMatrix.reset();
        long timePassed = System.currentTimeMillis() - animStates[i].getStartTime();
        // Progress runs from 0 at the start to 1 at 700 ms and scales the ring about its centre.
        // It is capped at the current view scale, so at scale 1 the ring is at half size after 350
        // ms.
        animProgress = (float) timePassed / (float) animDuration;
        if (Float.compare(animProgress, getScale()) <= 0) {
            this.scaleMatrix.postScale(animProgress, animProgress, p.x, p.y);
        } else {
            this.scaleMatrix.postScale(getScale(), getScale(), p.x, p.y);
        }
        canvas.save();
        canvas.concat(this.scaleMatrix);
        canvas.drawPath(this.circlePath, this.strokePaint);
        canvas.drawPath(this.circlePath, this.fillPaint);
        canvas.restore();

        // Если время анимации не закончилось инвалидим вьюшку через небольшой промежуток времени
        if (timePassed < animDuration) {
            // Redraws about every 16 ms (1000 / 60 in integer maths) until the duration passes.
            // After that the slot goes inactive, and later draws take the plain path.
            postInvalidateDelayed(1000 / frameRate);
        } else {
            animStates[i].setActive(false);
        }
    }

    private void drawCircle(Canvas canvas) {
        canvas.drawPath(this.circlePath, this.strokePaint);
        canvas.drawPath(this.circlePath, this.fillPaint);
    }

    /// Методы для определения параметров анимации
    public void setPointDifferenceListForAnimation(List<PointDifference> points) {
        // Only the last entry, the newest find, has its animation started, and only while the list
        // holds between one and five points.
        int index = points.size() - 1;
        if (index >= 0 && index < animStates.length) {
            animStates[index].setStartTime(System.currentTimeMillis()); // задаем начало для анимации
            animStates[index].setActive(true);
        }
        differencePoints = points;
    }

    /**
     * Shows marks without starting any animation.
     */
    public void setPointDifferenceList(List<PointDifference> points) {
        differencePoints = points;
    }

    // Пересчитываем радиус областей для точного попадания
    public float getRadius() {
        // The hit radius shrinks as zoom grows: ×0.8 below scale 2, ×0.4 below scale 3 and ×0.2
        // above that. So r = 54 at scale 1.5 gives 43.2.
        float scaledRadius = circleRadius;
        if (getScale() < 2f)
            scaledRadius *= 0.8;
        else if (getScale() < 3f)
            scaledRadius *= 0.4;
        else
            scaledRadius *= 0.2;
        return scaledRadius;
    }
}
