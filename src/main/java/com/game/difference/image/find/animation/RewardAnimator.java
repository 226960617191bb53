/*
 * Animates level cards in a list: earning stars and unlocking a card. A chosen range of a card's
 * five star views turns gold, and the stars drop in one after another. Unlocking chains
 * AnimHelper's tweens on the lock, the picture and the card.
 */
package com.game.difference.image.find.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.game.difference.image.find.view.levels.LevelCardAdapter;

import java.util.ArrayList;
import java.util.List;

import spot.the.room.R;

public class RewardAnimator {
    /**
     * starIndexFrom is inclusive and starIndexTo exclusive, both 0-based, and 0 <= from <= to <= 5
     * must hold or subList throws; 1 to 3 animates star_view_2 and star_view_3, and equal indexes
     * animate nothing.
     */
    public static void animateStars(int starIndexFrom, int starIndexTo, LevelCardAdapter.LevelCardHolder holder) {
        if (holder == null) {
            return;
        }
        ImageView image1 = (ImageView) holder.itemView.findViewById(R.id.star_view_1);
        ImageView image2 = (ImageView) holder.itemView.findViewById(R.id.star_view_2);
        ImageView image3 = (ImageView) holder.itemView.findViewById(R.id.star_view_3);
        ImageView image4 = (ImageView) holder.itemView.findViewById(R.id.star_view_4);
        ImageView image5 = (ImageView) holder.itemView.findViewById(R.id.star_view_5);

        List<ImageView> starImageViewList = new ArrayList<>();
        starImageViewList.add(image1);
        starImageViewList.add(image2);
        starImageViewList.add(image3);
        starImageViewList.add(image4);
        starImageViewList.add(image5);

        starImageViewList = starImageViewList.subList(starIndexFrom, starIndexTo);

        List<Animator> animatorSetList = new ArrayList<>();

        for (int i = 0; i < starImageViewList.size(); i++) {

            (starImageViewList.get(i)).setImageResource(R.drawable.star_gold);

            // Each star is hidden at once and shown only when its own set starts, so later stars
            // stay invisible until their turn.
            final View v = starImageViewList.get(i);

            (starImageViewList.get(i)).setVisibility(View.INVISIBLE);

            AnimatorSet animatorSet = new AnimatorSet();
            // Each star fades in while shrinking from six times its size to normal.
            animatorSet.playTogether(ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(v, View.SCALE_X, 6, 1),
                    ObjectAnimator.ofFloat(v, View.SCALE_Y, 6, 1));

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    v.setVisibility(View.VISIBLE);
                }
            });

            animatorSetList.add(animatorSet);
        }

        AnimatorSet glbAnimatorSet = new AnimatorSet();
        // The 500 ms goes to each child, and the children run in sequence, so three stars take
        // 1500 ms.
        glbAnimatorSet.setDuration(500);
        glbAnimatorSet.playSequentially(animatorSetList);
        glbAnimatorSet.start();
    }

    /**
     * Each step needs the view before it: with no lock image nothing animates, and with no picture
     * the lock is hidden but nothing else moves.
     */
    public static void revealCard(RecyclerView.ViewHolder viewHolder, Context context) {
        if (viewHolder == null) {
            return;
        }
        View lockImage, image;
        CardView card;

        lockImage = viewHolder.itemView.findViewById(R.id.lock_image);

        if (lockImage == null) {
            return;
        }

        AnimHelper.startScaleFade(context, lockImage);
        // A running tween still draws an INVISIBLE view, so the lock fades out visibly and then
        // stays hidden.
        lockImage.setVisibility(View.INVISIBLE);

        image = viewHolder.itemView.findViewById(R.id.image);
        if (image == null) {
            return;
        }

        AnimHelper.startFade(context, image);
        image.setAlpha(1);

        card = (CardView) viewHolder.itemView.findViewById(R.id.card_view);
        if (card == null) {
            return;
        }

        AnimHelper.startScaleRotate(context, card);

    }

}
