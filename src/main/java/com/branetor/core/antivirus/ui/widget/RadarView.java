/*
 * Spins the view's image through a full turn every 1.5 seconds, repeating until stopped, and puts
 * it back upright when stopped.
 */
package com.branetor.core.antivirus.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * The scanning radar of the junk screen: its image turns while a scan runs.
 */
public class RadarView extends ImageView {
    private ObjectAnimator sweep;

    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScanAnimation() {
        // Cancels any running sweep first, so repeated starts never leave two animators driving
        // the rotation property.
        stopScanAnimation();
        sweep = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        sweep.setDuration(1500);
        sweep.setInterpolator(new LinearInterpolator());
        sweep.setRepeatCount(ValueAnimator.INFINITE);
        sweep.start();
    }

    public void stopScanAnimation() {
        if (sweep != null) {
            sweep.cancel();
            sweep = null;
        }
        // Runs even when no sweep exists, so the image always ends upright.
        setRotation(0f);
    }
}
