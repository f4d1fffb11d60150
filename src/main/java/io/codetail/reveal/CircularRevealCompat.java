/*
 * Builds a circular-reveal animation for a view whose parent implements RevealView. On Lollipop
 * and later it wraps the platform animator; on older releases it animates the parent's reveal
 * radius with a backport ObjectAnimator. Either way, it first stores the centre, both radii and a
 * weak reference to the target in the parent. The older path also attaches a listener, chosen by
 * API level, that starts and cancels the parent's reveal. The result is wrapped so that callers
 * use one interface on every release.
 */
package io.codetail.reveal;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.ref.WeakReference;

public class CircularRevealCompat {
    private static final boolean IS_LOLLIPOP_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;


    /**
     * API 18 and up gets a hardware layer during the run, 14 to 17 a software layer, and anything
     * older only the start and cancel calls on the container.
     */
    private static Animator.AnimatorListener createListener(RevealView revealView) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            return new RevealView.HardwareRevealListener(revealView);
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return new RevealView.LayerTypeListener(revealView);
        else
            return new RevealView.WeakRevealListener(revealView);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static AnimatorWrapperBase createCircularReveal(View target, int cx, int cy, float startRadius, float endRadius) {
        // The cast below relies on this check; a target whose parent is not a RevealView fails
        // here before any state is changed.
        if(!(target.getParent() instanceof RevealView))
            throw new IllegalArgumentException("View must be inside RevealFrameLayout or RevealLinearLayout.");

        RevealView revealView = (RevealView)target.getParent();
        revealView.setRevealState(new RevealView.RevealState(cx, cy, startRadius, endRadius, new WeakReference<View>(target)));

        if(IS_LOLLIPOP_OR_LATER) {
            return new NativeAnimatorWrapper(ViewAnimationUtils.createCircularReveal(target, cx, cy, startRadius, endRadius), revealView);
        } else {
            // The parent is animated, not the target; each frame passes a radius between
            // startRadius and endRadius to setRevealRadius through REVEAL_RADIUS.
            ObjectAnimator animator = ObjectAnimator.ofFloat(revealView, RevealView.REVEAL_RADIUS, new float[]{startRadius, endRadius});
            animator.addListener(createListener(revealView));

            return new AnimatorWrapper(animator, revealView);
        }
    }

    /**
     * No-op base class, so subclasses override only the callbacks they need.
     */
    static class EmptyListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

    }
}
