/*
 * Runs a property animation on a view. start resets the view's alpha, scale, translation and
 * rotation, then hands the view to the subclass's prepareView. It then applies the duration, an
 * optional interpolator, a start delay and a listener to one shared AnimatorSet before targeting
 * and starting it. setInterpolator returns this, so it can be chained before start.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * View animator entry used for animating one or more views.
 *
 */
public abstract class ViewAnimator {
    protected AnimatorSet animatorSet;
    private AnimationListener listener;
    private long startDelay;
    private Interpolator interpolator;
    /**
     * View animation's duration.
     */
    protected long duration = 200L;

    public ViewAnimator() {
        animatorSet = new AnimatorSet();
    }

    /**
     * Puts every transform property back to its identity value (alpha 1, scale 1, no translation
     * or rotation), so an animation begins from the same state no matter what ran before.
     */
    public static void resetView(View v) {
        v.setAlpha(1);
        v.setScaleX(1);
        v.setScaleY(1);
        v.setTranslationX(0.f);
        v.setTranslationY(0.f);
        v.setRotation(0.f);
        v.setRotationY(0.f);
        v.setRotationX(0.f);
    }

    /**
     * Set the interpolator for this view animator.
     */
    public ViewAnimator setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * Start this animation with a particular view.
     */
    public void start(View targetView) {
        startAnimation(targetView);
    }

    protected void startAnimation(final View view) {

        // Resetting first means prepareView sees the view in its neutral state, and the values it
        // sets are not overwritten afterwards.
        resetView(view);

        prepareView(view);

        // AnimatorSet.setDuration applies this one duration to every child animation, replacing
        // their own.
        animatorSet.setDuration(duration);
        if (null != interpolator)
            animatorSet.setInterpolator(interpolator);

        // A delay of zero or below leaves the set's own start delay untouched.
        if (startDelay > 0)
            animatorSet.setStartDelay(startDelay);

        if (null != listener) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    listener.onAnimationRepeat(animation);
                }
            });
        }

        // setTarget passes the view to the child animations, so they act on this view rather than
        // on any earlier one.
        animatorSet.setTarget(view);
        animatorSet.start();
    }

    public abstract void prepareView(View view);

    public interface AnimationListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }
}
