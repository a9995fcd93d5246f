/*
 * Cancels an animator and drops its listeners; a null animator is ignored.
 */
package app.util2;

import android.animation.Animator;

public class AnimatorUtils {
    public static void cancelAnimator(Animator animator) {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }

    }
}
