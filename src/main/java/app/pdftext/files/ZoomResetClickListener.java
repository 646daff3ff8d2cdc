/*
 * On click, animates a ZoomageView back to its starting position and scale, then hides it and
 * makes the activity's thumbnail button fully opaque again. It shares the activity's
 * currentAnimator field with other animations: any running animation is cancelled first, and the
 * new set is stored there so a later click can cancel it. Both the cancel path and the end path
 * clear the field.
 */
package app.pdftext.files;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.brivatro.pdftotext.showfilesmodule.FileShowActivity;
import com.jsibbold.zoomage.ZoomageView;

public class ZoomResetClickListener implements View.OnClickListener {

    public final FileShowActivity activity;
    public final ZoomageView zoomView;
    public final Rect startRect;
    public final float startScale;

    @Override
    public void onClick(View view) {
        // Cancelling first stops two animations from fighting over the same X, Y and scale. The
        // old animator's own listener nulls the field before this set replaces it.
        if (activity.currentAnimator != null) {
            activity.currentAnimator.cancel();
        }

        // Animate the four positioning/sizing properties in parallel.
        AnimatorSet set = new AnimatorSet();
        // X and Y go to the start rectangle's left and top, and both scale axes go to the same
        // startScale, so the view shrinks evenly.
        set.play(ObjectAnimator.ofFloat(zoomView, View.X, startRect.left))
                .with(ObjectAnimator.ofFloat(zoomView,
                        View.Y, startRect.top))
                .with(ObjectAnimator
                        .ofFloat(zoomView,
                                View.SCALE_X, startScale))
                .with(ObjectAnimator
                        .ofFloat(zoomView,
                                View.SCALE_Y, startScale));
        set.setDuration(activity.shortAnimTime);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                activity.thumbButton.setAlpha(1f);
                zoomView.setVisibility(View.GONE);
                activity.currentAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                activity.thumbButton.setAlpha(1f);
                zoomView.setVisibility(View.GONE);
                activity.currentAnimator = null;
            }
        });
        set.start();
        // Stored after start so the next click or animation can cancel this set through the shared
        // field.
        activity.currentAnimator = set;
    }

    public ZoomResetClickListener(FileShowActivity activity, ZoomageView zoomView, Rect startRect, float startScale) {
        this.activity = activity;
        this.zoomView = zoomView;
        this.startRect = startRect;
        this.startScale = startScale;
    }

}
