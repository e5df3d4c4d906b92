/*
 * Configured through setters, then show() adds a square ImageView to the holder, loads the emoji
 * asset into it, and runs a combined move-and-fade animation on it. The vertical travel runs
 * between y 0 and the holder height minus the image size, as the from and to positions choose,
 * while the image fades from opaque to clear over the same duration. A wrapping listener forwards
 * every animation event to the optional caller listener and removes the image at the end.
 */
package com.elletor.videocall.emoji;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.Random;

/**
 * Floats one emoji image across a holder view, from one edge to the other, at a random column.
 * The image is removed from the holder when the animation ends.
 */
public class EmojiAnimator {

    private static final Random RANDOM = new Random();
    /**
     * The total number of runs; show() passes repeatCount - 1 to the animations, so 1 plays once
     * and 3 plays once plus two repeats.
     */
    private int repeatCount = 1;
    private float scale = 0.2f;
    private AnimationPosition fromPosition = AnimationPosition.BOTTOM;
    private AnimationPosition toPosition = AnimationPosition.TOP;
    private String emoji;
    private Animation.AnimationListener animationListener;

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /** The emoji's size as a part of the holder's width. */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setFromPosition(AnimationPosition fromPosition) {
        this.fromPosition = fromPosition;
    }

    public void setToPosition(AnimationPosition toPosition) {
        this.toPosition = toPosition;
    }

    /** A file name under assets/emojis. */
    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void show(Activity activity, final ViewGroup holder) {
        // A holder not yet laid out reports 0, so the screen size stands in for it.
        int width = holder.getWidth() > 0 ? holder.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        int height = holder.getHeight() > 0 ? holder.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
        // Width 1080 at scale 0.2 gives 216 px; the max(1, …) keeps at least one pixel when the
        // width times scale rounds to zero.
        int size = Math.max(1, Math.round(width * scale));
        final ImageView image = new ImageView(activity);
        Picasso.get().load("file:///android_asset/emojis/" + emoji).into(image);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        holder.addView(image, params);
        // nextInt needs a positive bound: width 1080 and size 216 give x from 0 to 863, and when
        // the emoji is as wide as the holder the bound becomes 1, so x is always 0.
        image.setX(RANDOM.nextInt(Math.max(1, width - size)));

        // The y at which the image's bottom edge meets the holder's bottom: height 1920 with size
        // 216 gives 1704.
        float bottom = height - size;
        // TranslateAnimation offsets from the view's own position, which is the top of the
        // FrameLayout by default, so BOTTOM to TOP moves from 1704 up to 0.
        TranslateAnimation move = new TranslateAnimation(0, 0,
                fromPosition == AnimationPosition.BOTTOM ? bottom : 0,
                toPosition == AnimationPosition.BOTTOM ? bottom : 0);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        // true makes the move and the fade share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(move);
        set.addAnimation(fade);
        // Each emoji gets its own length from 1500 to 2499 ms, so several shown together drift
        // apart.
        set.setDuration(1500 + RANDOM.nextInt(1000));
        // The repeats are set on the child animations themselves.
        move.setRepeatCount(repeatCount - 1);
        fade.setRepeatCount(repeatCount - 1);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (animationListener != null) animationListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted, so the view leaves the holder after the pass that delivered
                // the end event rather than during it.
                holder.post(() -> holder.removeView(image));
                if (animationListener != null) animationListener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (animationListener != null) animationListener.onAnimationRepeat(animation);
            }
        });
        // Picasso loads asynchronously, so the animation may start before the image appears.
        image.startAnimation(set);
    }
}
