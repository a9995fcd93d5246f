/*
 * Shows a horizontal bar that a linear ValueAnimator fills over a given duration, passing each
 * frame to a NotificationCleanerListener as elapsed and total milliseconds. start replaces any
 * earlier run. stop ends the current run early with onStopped. release, which also runs on detach,
 * drops the animator and the listener with onCancelled. The running flag is shared by the end
 * callback, stop and release, so each run reports at most one of onFinished, onStopped or
 * onCancelled.
 */
package com.branetor.core.antivirus.ui.widget.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.gl.NotificationCleanerListener;

/**
 * The cleaning progress shown while files are deleted: a bar that fills over a fixed duration
 * (the screens use 2000 ms), reporting its steps to a NotificationCleanerListener.
 */
public class NotificationCleaner extends FrameLayout {
    private final ProgressBar progressBar;
    private ValueAnimator animator;
    private NotificationCleanerListener listener;
    /**
     * This is true from start until the run ends, is stopped or is released. stop and release
     * check it so they do not report a second outcome.
     */
    private boolean running;

    public NotificationCleaner(Context context) {
        this(context, null);
    }

    public NotificationCleaner(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar has 1000 steps whatever the duration, so a fraction of 0.25 shows as 250.
        progressBar.setMax(1000);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the widget and runs the progress for durationMs; a running one is stopped first. */
    public void start(NotificationCleanerListener listener, long durationMs) {
        // Listeners are detached before the cancel, so the replaced run ends silently and its
        // listener gets no outcome callback.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        this.listener = listener;
        setVisibility(View.VISIBLE);
        running = true;
        // The duration is clamped to at least 1 ms, so a zero or negative duration still gives a
        // valid animator duration and a non-zero total for onProgress. For example, durationMs 0
        // gives max 1.
        final long max = Math.max(1, durationMs);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(max);
        animator.setInterpolator(new LinearInterpolator());
        // With max 2000, a fraction of 0.5 sets the bar to 500 and calls onProgress(1000, 2000).
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            progressBar.setProgress((int) (fraction * 1000));
            if (this.listener != null) {
                this.listener.onProgress((long) (fraction * max), max);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // This is a per-run flag. A cancel is followed by onAnimationEnd, and the flag stops a
            // cancelled run from reporting onFinished.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                running = false;
                if (!canceled && NotificationCleaner.this.listener != null) {
                    NotificationCleaner.this.listener.onFinished();
                }
            }
        });
        // onStarted comes before animator.start, so the listener hears it before any onProgress.
        if (listener != null) {
            listener.onStarted();
        }
        animator.start();
    }

    public boolean isRunning() {
        return running;
    }

    /** Ends the run early; the listener gets onStopped. */
    public void stop() {
        // Returns early after a natural end, a stop or a release, so onStopped never follows
        // onFinished and never fires twice.
        if (!running) {
            return;
        }
        running = false;
        if (animator != null) {
            // The cancel goes through the end callback, but the canceled flag blocks onFinished
            // there, so only onStopped below is reported.
            animator.cancel();
        }
        if (listener != null) {
            listener.onStopped();
        }
    }

    /** Drops the run and its listener; the listener gets onCancelled if it was still running. */
    public void release() {
        // The listener is kept in a local variable because the field is nulled before the outcome
        // is reported.
        NotificationCleanerListener old = listener;
        listener = null;
        if (animator != null) {
            // Update and end listeners are removed before the cancel, so neither onProgress nor
            // onFinished can fire during teardown.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        if (running && old != null) {
            old.onCancelled();
        }
        running = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing on detach stops the animator driving a view that is gone, and a run still in
        // progress reports onCancelled.
        release();
    }
}
