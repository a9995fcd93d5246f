/*
 * A FrameLayout that inflates a layout with a spinner background, a down arrow and two icons,
 * whose drawables can be set from XML attributes. startScanAnimation makes the arrow bounce
 * between the top and 70% of the spinner's measured height, turning it 180 degrees at each
 * reversal. It also starts an endless one-second spin of the main icon. Both animators are created
 * once, reused on later starts, and cancelled when the view leaves the window.
 */
package com.branetor.core.antivirus.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvidex.virus.security.R;

import logging.Logger;

import app.util2.AnimatorUtils;

public class BigFileClearView extends FrameLayout {

    private View spinner;
    private ImageView arrowIcon;
    private ImageView rotatingIcon, secondaryIcon;
    private ObjectAnimator bounceAnimator, rotateAnimator;

    public BigFileClearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_big_file_clear, this);

        arrowIcon = findViewById(R.id.down_arrow);
        spinner = findViewById(R.id.big_file_spinner_bg);
        rotatingIcon = findViewById(R.id.big_file_clear_icon);

        secondaryIcon = findViewById(R.id.big_file_clear_icon_2);
        TypedArray arr = null;
        try {
            // Indices 0 and 1 are the first two attributes of the BigFileClearView styleable. When
            // an attribute is absent, the default drawable given here is used.
            arr = context.obtainStyledAttributes(attrs, R.styleable.BigFileClearView, 0, 0);

            int icon = arr.getResourceId(0, R.drawable.special_clear_default_icon);
            // A zero id means no drawable, so the icon from the inflated layout is left as it is.
            if (icon != 0) {
                rotatingIcon.setImageDrawable(getResources().getDrawable(icon));
            }
            int icon_2 = arr.getResourceId(1, R.drawable.special_clear_icon_video);
            if (icon_2 != 0) {
                secondaryIcon.setImageDrawable(getResources().getDrawable(icon_2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycling in finally returns the TypedArray even when loading a drawable throws.
            if (arr != null) {
                arr.recycle();
            }
        }
    }

    private void startRotation() {
        // Built only on the first call; later calls restart the same endless animator.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(rotatingIcon, "rotation", 0, 360);
            rotateAnimator.setDuration(1000);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
        }

        rotateAnimator.start();
    }

    public void startScanAnimation() {
        // The spinner is measured here so its height is known even before layout. For example, a
        // measured height of 200 px gives an arrow travel of 140 px.
        spinner.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float height = spinner.getMeasuredHeight() * 0.7f;

        // Resetting the offset lets a repeated scan start with the arrow at the top.
        arrowIcon.setTranslationY(0);
        arrowIcon.setVisibility(VISIBLE);

        // Built only once, so the travel distance stays fixed at the value from the first call.
        if (bounceAnimator == null) {

            bounceAnimator = ObjectAnimator.ofFloat(arrowIcon, "translationY", 0, height);
            bounceAnimator.setDuration(1000);
            bounceAnimator.setRepeatMode(ValueAnimator.REVERSE);
            bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
            bounceAnimator.setInterpolator(new LinearInterpolator());
            bounceAnimator.addListener(new AnimatorListenerAdapter() {

                // Flip the arrow each time it changes direction
                @Override
                public void onAnimationRepeat(Animator animation) {
                    // With REVERSE mode each repeat changes direction, so the arrow alternates
                    // between 0 and 180 degrees and turns around each time its travel reverses.
                    arrowIcon.setRotation((arrowIcon.getRotation() + 180) % 360);
                }
            });
        }

        bounceAnimator.start();
        startRotation();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Logger.log("BigFileClearView", "onDetachedFromWindow");

        // Both animators repeat forever, so they are stopped here once the view is off screen.
        AnimatorUtils.cancelAnimator(bounceAnimator);
        AnimatorUtils.cancelAnimator(rotateAnimator);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
