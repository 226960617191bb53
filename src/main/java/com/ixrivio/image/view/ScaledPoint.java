package com.ixrivio.image.view;

import android.graphics.PointF;

import java.io.Serializable;

public class ScaledPoint implements Serializable {
    private float scale;
    private float offsetX;
    private float offsetY;
    private int index;

    public ScaledPoint(float scale, PointF shiftPoint, int index) {
        this.scale = scale;
        this.offsetX = shiftPoint.x;
        this.offsetY = shiftPoint.y;
        this.index = index;
    }

    public float getScale() {
        return scale;
    }

    public PointF getPosition() {
        return new PointF(offsetX, offsetY);
    }

    public int getIndex() {
        return index;
    }
}
