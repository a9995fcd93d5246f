/*
 * Builds a row of STAR_COUNT text views and shows the first starCount of them as filled stars and
 * the rest as empty. Each tap or setStarCount call redraws the row and notifies the
 * RatingListener.
 */
package com.branetor.core.antivirus.ui.widget.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import rating.RatingListener;

/**
 * Five stars in a row; tapping the n-th star sets the rating to n.
 */
public class RatingBarView extends LinearLayout {

    private static final int STAR_COUNT = 5;
    /**
     * Starts at 0, so every star is empty until a rating is set. setStarCount does no range check:
     * a negative count fills none and a count above five fills all.
     */
    private int starCount;
    private RatingListener listener;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setTextSize(32);
            star.setPadding(8, 0, 8, 0);
            // Each star captures its own count, so the third star (i = 2) sets 3.
            final int count = i + 1;
            star.setOnClickListener(v -> setStarCount(count));
            addView(star);
        }
        showStars();
    }

    public void setOnRatingListener(RatingListener listener) {
        this.listener = listener;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int count) {
        starCount = count;
        showStars();
        // The listener is told on every call, including programmatic ones and taps that repeat the
        // current rating.
        if (listener != null) {
            listener.onRatingChanged(count);
        }
    }

    private void showStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(i < starCount ? "\u2605" : "\u2606");
        }
    }
}
