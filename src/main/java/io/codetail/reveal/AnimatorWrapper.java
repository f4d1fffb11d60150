package io.codetail.reveal;

import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

/**
 * Adapts the held object to AnimatorWrapperBase. It is held weakly, so every call silently does
 * nothing once that object has been collected.
 */
final class AnimatorWrapper extends AnimatorWrapperBase {
    WeakReference<com.e.a.a> animatorRef;

    AnimatorWrapper(com.e.a.a animator, RevealView revealView) {
        super(revealView);
        this.animatorRef = new WeakReference<com.e.a.a>(animator);
    }

    @Override
    public void start() {
        com.e.a.a animator = animatorRef.get();
        if(animator != null)
            animator.a();
    }

    @Override
    public void setDuration(int duration) {
        com.e.a.a animator = animatorRef.get();
        if(animator != null)
            animator.a(duration);
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        com.e.a.a animator = animatorRef.get();
        if(animator != null)
            animator.a(interpolator);
    }

    @Override
    public void setAnimatorListener(final Listener listener) {
        com.e.a.a animator = animatorRef.get();
        if(animator == null) return;

        // A null listener clears the registered one instead of being wrapped.
        if(listener == null) {
            animator.a((com.e.a.a.a_2)null);
            return;
        }

        // Callback a forwards to onAnimationStart, b to onAnimationEnd and c to onAnimationCancel.
        animator.a(new com.e.a.a.a_2() {
            @Override
            public void a(com.e.a.a animation) {
                listener.onAnimationStart();
            }

            @Override
            public void b(com.e.a.a animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void c(com.e.a.a animation) {
                listener.onAnimationCancel();
            }
        });

    }
}
