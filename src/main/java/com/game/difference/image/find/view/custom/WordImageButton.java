package com.game.difference.image.find.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import spot.the.room.R;

/*
A button whose image is a plain stand-in shape: it writes its word (the content description) across it
 */
public class WordImageButton extends AppCompatImageButton {
    /**
     * Only the paint is kept here; the image itself is drawn by the base class, and the word goes
     * over it.
     */
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageButton(Context context, AttributeSet attributes) {
        super(context, attributes);
        wordPaint.setTextAlign(Paint.Align.CENTER);
        // 14 scaled pixels, so the word follows the user's font-size setting: a scaledDensity of 2
        // gives 28 px.
        wordPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        wordPaint.setColor(ContextCompat.getColor(context, R.color.colorBlack));
        // the image fills the space of the word, with half a line to spare around it
        setMinimumWidth((int) (wordPaint.measureText(getContentDescription().toString()) + wordPaint.getFontSpacing() / 2)
                + getPaddingLeft() + getPaddingRight());
        // One line spacing plus vertical padding is the least height that fits the word.
        setMinimumHeight((int) wordPaint.getFontSpacing() + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so this baseline centres the glyphs vertically: a height of 40,
        // ascent -26 and descent 7 give (40 + 26 - 7) / 2 = 29.5.
        canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                (getHeight() - wordPaint.ascent() - wordPaint.descent()) / 2, wordPaint);
    }
}
