/*
 * Sizes the cards of the level grid so the configured number of columns fills the screen width.
 * Column count and screen width are read once when it is built, so a sizer made before a size or
 * orientation change keeps the old values.
 */
package com.game.difference.image.find.view.board;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import spot.the.room.R;

public class CardSizer {
    private Activity activity;
    private int columnCount;
    private int screenWidth;

    public CardSizer(Activity activity) {
        this.activity = activity;
        columnCount = ScreenUtils.getColumnCount(activity);
        screenWidth = ScreenUtils.getScreenWidth(activity);
    }

    /**
     * Width per card is (screenWidth − 2·spacing) / columns − 2·margin. For example, with a width
     * of 1080, spacing 16, margin 8 and 3 columns: (1080 − 32) / 3 = 349, minus 16 gives 333. The
     * header and star rows get 333 / 4 = 83, the image gets 333 − 33 = 300, and the card is 300 +
     * 83 + 83 = 466 tall. It changes the existing layout params of the card and its children in
     * place, so they must already have params.
     */
    public void sizeCardViews(CardView cardView) {
        int spacing = (int) activity.getResources().getDimension(R.dimen.margin_recycler_view_host);
        int marginCard = (int) activity.getResources().getDimension(R.dimen.margin_card);
        int width = (screenWidth - spacing * 2) / columnCount - marginCard * 2;

        RelativeLayout levelNumberHost = (RelativeLayout) cardView.findViewById(R.id.level_number_host);
        ImageView imageView = (ImageView) cardView.findViewById(R.id.image);
        LinearLayout starLayout = (LinearLayout) cardView.findViewById(R.id.star_layout);

        levelNumberHost.getLayoutParams().width = width;
        int paddingHeight = width / 4;
        levelNumberHost.getLayoutParams().height = paddingHeight;

        int params = width - width / 10;
        imageView.getLayoutParams().width = params;
        imageView.getLayoutParams().height = params;

        starLayout.getLayoutParams().width = width;
        starLayout.getLayoutParams().height = paddingHeight;

        cardView.getLayoutParams().width = width;
        cardView.getLayoutParams().height = params + paddingHeight + paddingHeight;
    }
}
