/*
 * Draws its text twice: a first pass with a drop shadow and no shader, then a second pass without
 * the shadow using a vertical gradient. The second pass paints over the first, so only the shadow
 * of the first pass stays visible. The three colours are read from resources once, at
 * construction.
 */
package com.game.difference.image.find.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import spot.the.room.R;

/*
Текстовая вьюшка с тенью и простой градиентной заливкой
 */
public class GradientTextView extends AppCompatTextView {
    private Context context;

    private int gradientTop;
    private int gradientBottom;
    private int shadowColor;

    public GradientTextView(Context context) {
        super(context, null, -1);
        initColors();
    }

    public GradientTextView(Context context, AttributeSet attributes) {
        super(context, attributes, -1);
        initColors();
    }

    public GradientTextView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        initColors();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getPaint().setShadowLayer(2f, 2f, 2f, shadowColor);
        // The shader from the previous frame is cleared, so the shadow pass uses the plain text
        // colour.
        getPaint().setShader(null);
        super.onDraw(canvas);

        getPaint().clearShadowLayer();
        // The gradient runs from a third of the height to the bottom and clamps beyond that, so
        // the top third is solid top colour. For a height of 90, it blends from y = 30 to y = 90.
        Shader textShader = new LinearGradient(0, getHeight() / 3, 0, getHeight(), gradientTop, gradientBottom, Shader.TileMode.CLAMP);
        getPaint().setShader(textShader);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void initColors() {
        context = getContext();
        gradientTop = ResourcesCompat.getColor(context.getResources(), R.color.colorWhite, null);
        gradientBottom = ResourcesCompat.getColor(context.getResources(), R.color.colorTextViewGradientBottom, null);
        shadowColor = ResourcesCompat.getColor(context.getResources(), R.color.colorBlackTransparentLess, null);
    }
}
