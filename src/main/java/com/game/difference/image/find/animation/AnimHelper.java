/*
 * Plays the game's view animations: a counting number in a text view, three tween animations
 * loaded from resources, and a level-complete sequence. The level-complete sequence finds its
 * views in the parent by id. It grows a shadow and a caption from zero, then runs two ray images
 * through a grow, spin and shrink. Only after the white rays finish spinning does it scale the
 * next-level button in. Every method is static and starts its animators at once, so callers run it
 * on the thread that owns the views.
 */
package com.game.difference.image.find.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import spot.the.room.R;

public class AnimHelper {


    /**
     * Counts the text from valueFrom to valueTo at 100 ms per step: 3 to 8 differs by 5, so it
     * runs 500 ms and shows 3, 4, 5, 6, 7, 8. Counting down works the same way, and equal values
     * give a zero-length run that shows the end value.
     */
    public static void animateTextValue(final TextView textView, int valueFrom, int valueTo) {
        int differenceAmount = Math.abs(valueTo - valueFrom);
        int animationDuration = differenceAmount * 100;
        ValueAnimator animator = ValueAnimator.ofInt(valueFrom, valueTo);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer because the animator was built with ofInt, so
                // only whole numbers appear.
                textView.setText(animation.getAnimatedValue().toString());
            }
        });
        animator.start();
    }

    /**
     * Loads the tween from resources on each call; tweens change only how the view is drawn, not
     * its real scale, rotation or alpha.
     */
    public static void startScaleRotate(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_and_rotate_animation);
        view.startAnimation(animation);
    }

    /**
     * Same pattern with the scale-and-fade tween; RewardAnimator plays it on a card's lock image.
     */
    public static void startScaleFade(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.transperent_and_scale_animation);
        view.startAnimation(animation);
    }

    /**
     * Same pattern with the fade-only tween, which RewardAnimator plays on a card's picture.
     */
    public static void startFade(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.transperent_animation);
        view.startAnimation(animation);
    }

    /**
     * parent must hold views with every id looked up below, with those exact types, or a cast or
     * the first setVisibility call fails.
     */
    public static void showLevelComplete(View completeView, View touchView, ViewGroup parent) {
        FrameLayout l = (FrameLayout) parent.findViewById(R.id.level_complete_shadow);
        Button levelCompleteText = (Button) parent.findViewById(R.id.level_complete_text);
        final Button nextLevelButton = (Button) parent.findViewById(R.id.button_choose_next_level);
        // Hiding the button here keeps it out of the layout until the white rays' end listener
        // brings it back.
        nextLevelButton.setVisibility(View.GONE);

        final ImageView rays = (ImageView) parent.findViewById(R.id.sun_ray);
        final ImageView whiteRays = (ImageView) parent.findViewById(R.id.sun_ray_white);


        // Property animators change the real scale, so the shadow starts at zero height and
        // unfolds vertically over 1200 ms.
        ObjectAnimator shadowY = ObjectAnimator.ofFloat(l, "scaleY", 0, 1);

        shadowY.setDuration(1200);
        shadowY.start();

        ObjectAnimator completeTextY = ObjectAnimator.ofFloat(levelCompleteText, "scaleY", 0, 1);
        ObjectAnimator completeTextX = ObjectAnimator.ofFloat(levelCompleteText, "scaleX", 0, 1);


        AnimatorSet completeTextSet = new AnimatorSet();
        completeTextSet.playTogether(completeTextY, completeTextX);
        completeTextSet.setDuration(1200);
        completeTextSet.start();

        // The rays are made visible just before their scale animators start from zero, so they
        // appear only as they grow.
        rays.setVisibility(View.VISIBLE);
        whiteRays.setVisibility(View.VISIBLE);

        AnimatorSet raysRevealApearAnimSet = new AnimatorSet();

        List<Animator> raysAnimatorSetList = new ArrayList<>();
        ObjectAnimator raysRevealAnimY = ObjectAnimator.ofFloat(rays, "scaleY", 0, 1).setDuration(700);
        ObjectAnimator raysRevealAnimX = ObjectAnimator.ofFloat(rays, "scaleX", 0, 1).setDuration(700);
        // Alpha stops at 0.7 so the rays stay partly see-through at full size, and the shrink
        // starts from that same 0.7.
        ObjectAnimator raysRevealAnimT = ObjectAnimator.ofFloat(rays, "alpha", 0, 0.7f).setDuration(700);
        raysAnimatorSetList.add(raysRevealAnimY);
        raysAnimatorSetList.add(raysRevealAnimX);
        raysAnimatorSetList.add(raysRevealAnimT);
        raysRevealApearAnimSet.playTogether(raysAnimatorSetList);

        AnimatorSet raysRevealDisapearAnimSet = new AnimatorSet();

        List<Animator> raysDisapearAnimatorSetList = new ArrayList<>();
        ObjectAnimator raysRevealDisapearAnimY = ObjectAnimator.ofFloat(rays, "scaleY", 1, 0).setDuration(1300);
        ObjectAnimator raysRevealDisapearAnimX = ObjectAnimator.ofFloat(rays, "scaleX", 1, 0).setDuration(1300);
        ObjectAnimator raysRevealDisapearAnimT = ObjectAnimator.ofFloat(rays, "alpha", 0.7f, 0).setDuration(1300);
        raysDisapearAnimatorSetList.add(raysRevealDisapearAnimY);
        raysDisapearAnimatorSetList.add(raysRevealDisapearAnimX);
        raysDisapearAnimatorSetList.add(raysRevealDisapearAnimT);
        raysRevealDisapearAnimSet.playTogether(raysDisapearAnimatorSetList);

        // setDuration on an AnimatorSet is passed down to every child, nested sets included, so
        // the 700 ms and 1300 ms above both become 1200 ms and the grow-then-shrink takes 2400 ms.
        AnimatorSet raysAnimatorSet = new AnimatorSet();
        raysAnimatorSet.setDuration(1200);
        raysAnimatorSet.playSequentially(raysRevealApearAnimSet, raysRevealDisapearAnimSet);
        raysAnimatorSet.start();

        // Spins 60 degrees over 2000 ms alongside the scale sequence, and hides the rays when the
        // spin ends.
        ObjectAnimator raysRotateAnim = ObjectAnimator.ofFloat(rays, "rotation", 0, 60).setDuration(2000);
        raysRotateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rays.setVisibility(View.GONE);
            }
        });
        raysRotateAnim.start();


        // The white rays repeat the plain rays' grow-then-shrink scheme with the same 1200 ms per
        // child.
        AnimatorSet whiteRaysRevealApearAnimSet = new AnimatorSet();

        List<Animator> whiteRaysAnimatorSetList = new ArrayList<>();
        ObjectAnimator whiteRaysRevealAnimY = ObjectAnimator.ofFloat(whiteRays, "scaleY", 0, 1).setDuration(700);
        ObjectAnimator whiteRaysRevealAnimX = ObjectAnimator.ofFloat(whiteRays, "scaleX", 0, 1).setDuration(700);
        ObjectAnimator whiteRaysRevealAnimT = ObjectAnimator.ofFloat(whiteRays, "alpha", 0, 0.7f).setDuration(700);
        whiteRaysAnimatorSetList.add(whiteRaysRevealAnimY);
        whiteRaysAnimatorSetList.add(whiteRaysRevealAnimX);
        whiteRaysAnimatorSetList.add(whiteRaysRevealAnimT);
        whiteRaysRevealApearAnimSet.playTogether(whiteRaysAnimatorSetList);

        AnimatorSet whiteRaysRevealDisapearAnimSet = new AnimatorSet();

        List<Animator> whiteRaysDisapearAnimatorSetList = new ArrayList<>();
        ObjectAnimator whiteRaysRevealDisapearAnimY = ObjectAnimator.ofFloat(whiteRays, "scaleY", 1, 0).setDuration(1300);
        ObjectAnimator whiteRaysRevealDisapearAnimX = ObjectAnimator.ofFloat(whiteRays, "scaleX", 1, 0).setDuration(1300);
        ObjectAnimator whiteRaysRevealDisapearAnimT = ObjectAnimator.ofFloat(whiteRays, "alpha", 0.7f, 0).setDuration(1300);

        whiteRaysDisapearAnimatorSetList.add(whiteRaysRevealDisapearAnimY);
        whiteRaysDisapearAnimatorSetList.add(whiteRaysRevealDisapearAnimX);
        whiteRaysDisapearAnimatorSetList.add(whiteRaysRevealDisapearAnimT);
        whiteRaysRevealDisapearAnimSet.playTogether(whiteRaysDisapearAnimatorSetList);

        AnimatorSet whiteRaysAnimatorSet = new AnimatorSet();
        whiteRaysAnimatorSet.setDuration(1200);
        whiteRaysAnimatorSet.playSequentially(whiteRaysRevealApearAnimSet, whiteRaysRevealDisapearAnimSet);
        whiteRaysAnimatorSet.start();

        // The next-level button appears once the white rays have finished rotating
        ObjectAnimator whiteRaysRotateAnim = ObjectAnimator.ofFloat(whiteRays, "rotation", 0, 120).setDuration(2000);
        whiteRaysRotateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                whiteRays.setVisibility(View.GONE);

                ObjectAnimator nextLevelButtonY = ObjectAnimator.ofFloat(nextLevelButton, "scaleY", 0, 1);
                ObjectAnimator nextLevelButtonX = ObjectAnimator.ofFloat(nextLevelButton, "scaleX", 0, 1);

                AnimatorSet nextLevelButtonAnimatorSet = new AnimatorSet();
                nextLevelButtonAnimatorSet.playTogether(nextLevelButtonY, nextLevelButtonX);
                nextLevelButtonAnimatorSet.setDuration(600);
                nextLevelButtonAnimatorSet.start();
                // The button becomes VISIBLE after its scale-up starts from zero, so it grows to
                // full size over 600 ms.
                nextLevelButton.setVisibility(View.VISIBLE);

            }
        });
        // The white rays turn 120 degrees in the same 2000 ms, twice the plain rays' speed, so the
        // button appears about 2000 ms after this method is called.
        whiteRaysRotateAnim.start();

    }

}
