/*
 * Supplies empty start and repeat callbacks, so a subclass needs to implement only onAnimationEnd.
 */
package app.ui.result;

import android.view.animation.Animation;

public abstract class AbstractAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
