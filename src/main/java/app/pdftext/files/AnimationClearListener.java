/*
 * Sets the activity's currentAnimator back to null when an animation is cancelled or finishes, so
 * code that checks that field stops seeing an animator that is no longer running.
 */
package app.pdftext.files;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.brivatro.pdftotext.showfilesmodule.FileShowActivity;

public class AnimationClearListener extends AnimatorListenerAdapter {

    public final FileShowActivity activity;

    @Override
    public void onAnimationCancel(
            Animator animation) {
        activity.currentAnimator = null;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.currentAnimator = null;
    }

    public AnimationClearListener(FileShowActivity activity) {
        this.activity = activity;
    }

}
