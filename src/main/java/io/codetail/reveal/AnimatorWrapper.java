/*
 * Adapts a backport-library Animator to the AnimatorWrapperBase API that CircularRevealCompat
 * returns on releases before Lollipop. The animator is held only weakly, so every call first
 * resolves it and does nothing once it has been collected. Listener registration translates the
 * library's callbacks into the wrapper's own Listener, and passing null clears the animator's
 * listeners instead.
 */
package io.codetail.reveal;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

import java.lang.ref.WeakReference;

final class AnimatorWrapper extends AnimatorWrapperBase {
    /**
     * Weak, so this wrapper on its own does not keep the animator alive.
     */
    WeakReference<Animator> animatorRef;

    AnimatorWrapper(Animator animator, RevealView revealView) {
        super(revealView);
        this.animatorRef = new WeakReference<Animator>(animator);
    }

    @Override
    public void start() {
        Animator animator = animatorRef.get();
        if(animator != null)
            animator.start();
    }

    @Override
    public void setDuration(int duration) {
        Animator animator = animatorRef.get();
        if(animator != null)
            animator.setDuration(duration);
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        Animator animator = animatorRef.get();
        if(animator != null)
            animator.setInterpolator(interpolator);
    }

    @Override
    public void setAnimatorListener(final Listener listener) {
        Animator animator = animatorRef.get();
        if(animator == null) return;

        if(listener == null) {
            // This removes every listener on the animator, including the RevealView listener that
            // CircularRevealCompat attached, not only ones added here.
            animator.removeAllListeners();
            return;
        }

        // Each callback forwards to the listener method of the same name; repeats are not reported.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }
}
