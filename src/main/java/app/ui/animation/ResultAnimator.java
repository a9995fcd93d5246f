/*
 * Plays a two-step result animation. About 400 ms after startCenterLayoutAnimation, the icon plays
 * a scale-and-alpha resource animation. About 600 ms after the call, the text view slides
 * vertically to sit 20 dp below the toolbar. When the slide ends, the listener is told, and the
 * text's layout params are rewritten so it stays there after the animation is cleared. The
 * activity is held weakly, and each delayed step and the end callback first check that it is still
 * alive; otherwise they do nothing.
 */
package app.ui.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.branetor.core.antivirus.R;
import com.branetor.core.antivirus.base.BaseActivity;

import java.lang.ref.WeakReference;

import logging.Logger;

import app.util2.DisplayUtils;

public class ResultAnimator {
    private static final String TAG = "a";
    private ResultListener listener;
    /**
     * A weak reference means the pending posts do not keep a closed activity in memory.
     */
    private WeakReference<BaseActivity> activityRef;

    public interface ResultListener {
        void onResultAnimationEnd();
    }

    public ResultAnimator(ResultListener listener, BaseActivity activity) {
        this.listener = listener;
        activityRef = new WeakReference<>(activity);
    }

    private void animateIconResult(View v) {
        Logger.info(TAG, "animateIvResult");
        Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.kbandroid_anim_result_icon_scale_alpha);
        anim.setInterpolator(new LinearInterpolator());
        // fillAfter keeps the icon at the animation's final frame instead of snapping back.
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }

    private void animateTextResult(final View v, final Toolbar tb) {
        Logger.info(TAG, "animateTvResult");
        int[] original = new int[2];
        int[] tbLocation = new int[2];
        v.getLocationInWindow(original);
        tb.getLocationInWindow(tbLocation);
        // Both positions are in window coordinates, so the difference is the needed offset. With
        // the toolbar at y 50 and 100 px tall, 20 dp equal to 40 px, and the text at y 400, endY
        // is 50 + 100 + 40 - 400 = -210, so the text moves 210 px up.
        final float endY = tbLocation[1] + tb.getHeight() + DisplayUtils.dpToPx(v.getContext(), 20.0F) - original[1];
        final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, endY);
        anim.setDuration(600);
        anim.setFillAfter(true);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener == null) {
                    return;
                }
                if (!isActivityAlive()) {
                    return;
                }
                listener.onResultAnimationEnd();
                // Clearing the animation drops the fillAfter offset, so the new layout params must
                // place the view where the slide ended.
                v.clearAnimation();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, tb.getId());
                // This margin is measured from the toolbar's bottom because of the BELOW rule.
                // With a top of 350, endY of -210 and a toolbar 100 px tall, it is 350 - 210 - 100
                // = 40.
                int topDis = v.getTop() + (int)endY - tb.getHeight();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.BELOW, tb.getId());
                params.topMargin = topDis;
                v.setLayoutParams(params);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(anim);
    }

    private boolean isActivityAlive() {
        // Covers both a never-set reference and an activity that has already been collected.
        if (activityRef == null || activityRef.get() == null) {
            return false;
        }
        BaseActivity baseActivity = activityRef.get();
        return !baseActivity.isFinishing() && !baseActivity.isSelfDestroyed();
    }

    public void startCenterLayoutAnimation(final View iconResult, final View textResult, final Toolbar toolbar) {
        Logger.info(TAG, "startAnimCenterLayout");
        // Both delays count from this call, so the text starts about 200 ms after the icon.
        iconResult.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActivityAlive()) {
                    return;
                }
                animateIconResult(iconResult);
            }
        }, 400);
        textResult.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActivityAlive()) {
                    return;
                }
                animateTextResult(textResult, toolbar);
            }
        }, 600);
    }

}
