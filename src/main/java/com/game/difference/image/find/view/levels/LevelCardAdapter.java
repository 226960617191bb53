/*
 * Binds each Level to a grid card showing its number, a thumbnail from the app's assets, a lock
 * mark and one star per difference point. Cards are sized by CardSizer when each holder is
 * created, and thumbnails are resized to the spacing value from ScreenUtils. Tapping an open card
 * reports its adapter position to the LevelSelectionListener and starts GameActivity for that
 * level's number. Tapping a locked card finds the ListFragment by its class-name tag and shows the
 * open-level dialog. The context must be a ListGameActivity, because it is cast to Activity here
 * and to ListGameActivity on a locked tap.
 */
package com.game.difference.image.find.view.levels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.game.difference.image.find.App;
import com.game.difference.image.find.data.model.Level;
import com.game.difference.image.find.data.model.PointDifference;
import com.game.difference.image.find.dialog.GameDialogs;
import com.game.difference.image.find.view.activity.GameActivity;
import com.game.difference.image.find.view.activity.ListGameActivity;
import com.game.difference.image.find.view.custom.GradientTextView;
import com.game.difference.image.find.view.board.CardSizer;
import com.game.difference.image.find.view.board.ScreenUtils;
import com.game.difference.image.find.view.screens.ListFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

import spot.the.room.R;

public class LevelCardAdapter extends RecyclerView.Adapter<LevelCardAdapter.LevelCardHolder> {

    private List<Level> levels;
    private Context context;
    private CardSizer cardSizer;
    private LevelSelectionListener levelListener;
    private int gridSpan;

    public LevelCardAdapter(List<Level> levels, Context context, LevelSelectionListener levelListener) {
        this.levels = levels;
        this.context = context;
        // CardSizer needs an Activity, so passing a non-Activity context throws ClassCastException
        // here.
        this.cardSizer = new CardSizer((Activity) this.context);
        this.levelListener = levelListener;
        // The same value is used for thumbnail width and height, which gives square images.
        gridSpan = ScreenUtils.getLayoutSpacing(this.context);
    }

    @Override
    public LevelCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.card_game, parent, false);

        return new LevelCardHolder(view);
    }

    @Override
    public void onBindViewHolder(LevelCardHolder holder, int position) {
        // Holders are reused, which is why bind sets lock visibility and image alpha in both the
        // open and the locked branch.
        holder.bind(levels.get(position));
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }


    public class LevelCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView starView1;
        private ImageView starView2;
        private ImageView starView3;
        private ImageView starView4;
        private ImageView starView5;
        private CardView cardView;
        private Level level;
        private ImageView levelImage;
        private ImageView lockImage;
        private GradientTextView levelNumberText;

        public LevelCardHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            starView1 = (ImageView) itemView.findViewById(R.id.star_view_1);
            starView2 = (ImageView) itemView.findViewById(R.id.star_view_2);
            starView3 = (ImageView) itemView.findViewById(R.id.star_view_3);
            starView4 = (ImageView) itemView.findViewById(R.id.star_view_4);
            starView5 = (ImageView) itemView.findViewById(R.id.star_view_5);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            levelImage = (ImageView) itemView.findViewById(R.id.image);
            lockImage = (ImageView) itemView.findViewById(R.id.lock_image);
            levelNumberText = (GradientTextView) itemView.findViewById(R.id.level_number_text);
            // Sizing happens once per holder rather than on each bind, because the call does not
            // depend on the level.
            cardSizer.sizeCardViews(cardView);
        }

        public void bind(Level level) {
            this.level = level;
            int levelNumber = this.level.getLevelNumber();
            // The level_card_text resource is used as a format pattern with the level number as
            // its only argument, and the result is upper-cased for display.
            String levelText = String.format(context.getResources().getString(R.string.level_card_text), levelNumber);
            levelNumberText.setText(levelText.toUpperCase());

            Picasso.with(context)
                    .load("file:///android_asset/pictures/level_" + levelNumber + ".jpg")
                    .resize(gridSpan, gridSpan)
                    .centerCrop()
                            .into(levelImage);

            PointDifference[] points = this.level.getPoints();
            // Stars map to points by count only: a star slot does not correspond to the specific
            // point that was found.
            ImageView[] views = {starView1, starView2, starView3, starView4, starView5};

            if (level.isOpen()) {
                lockImage.setVisibility(View.GONE);
                levelImage.setAlpha(1.0F);
                // Gold stars fill from the left, grey ones from the right
                int starGold = 0;
                // Example with 3 points where only the second is found: point 0 greys slot 2,
                // point 1 golds slot 0, and point 2 greys slot 1, giving gold, grey, grey. The two
                // indices never cross, because each point moves exactly one of them.
                int starGrey = points.length - 1;
                for (int i = 0; i < points.length; i++) {
                    if (points[i].isFound()) {
                        views[starGold].setImageResource(R.drawable.star_gold);
                        starGold++;
                    } else {
                        views[starGrey].setImageResource(R.drawable.star_grey);
                        starGrey--;
                    }
                }
            } else {
                lockImage.setVisibility(View.VISIBLE);
                levelImage.setAlpha(0.4F);
                // A locked level shows every point's star as grey, whatever its found state.
                for (int i = 0; i < points.length; i++) {
                    views[i].setImageResource(R.drawable.star_grey);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The sound plays on every tap, whether the level is locked or open.
            App.getSoundController().playLevelSound();
            if (!level.isOpen()) {
                ListGameActivity activity = (ListGameActivity) context;
                // The tag must match the simple class name that ListGameActivity adds the fragment
                // under. If no fragment is found, the tap does nothing beyond playing the sound.
                Fragment listFragment = activity.getSupportFragmentManager().findFragmentByTag(ListFragment.class.getSimpleName());
                if (listFragment != null) {
                    ListFragment fragment = (ListFragment) listFragment;
                    GameDialogs.showOpenLevel(fragment);
                }
            } else {
                // The listener receives the holder's current adapter position, not the level
                // number, and is called before the game screen is started.
                levelListener.onLevelSelected(getAdapterPosition());
                Intent intent = GameActivity.createIntent(context, level.getLevelNumber());
                ((Activity) context).startActivity(intent);
            }

        }
    }

    /**
     * Returns the list the adapter displays, so changes made through it appear only after the
     * adapter is notified.
     */
    public List<Level> getLevels() {
        return levels;
    }
}
