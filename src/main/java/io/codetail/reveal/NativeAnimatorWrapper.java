/*
 * Forwards each reveal call to a platform Animator given at construction, first checking that the
 * weak reference still yields it. The RevealView goes to the base class, and no method here reads
 * it. Listener events come back through an AnimatorListenerAdapter, which calls the matching
 * method of the wrapper's Listener.
 */
package io.codetail.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

/**
 * Adapts the platform's reveal animator (API 21 and above) to AnimatorWrapperBase. It is held
 * weakly, so every call silently does nothing once that animator has been collected.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class NativeAnimatorWrapper extends AnimatorWrapperBase {
    /**
     * Read again on every call rather than cached, so a collected animator turns each later call
     * into a no-op.
     */
    WeakReference<Animator> animatorRef;

    NativeAnimatorWrapper(Animator animator, RevealView revealView) {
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

        // A null listener clears the registered one instead of being wrapped.
        if(listener == null) {
            // removeAllListeners drops every listener on the animator, including any added outside
            // this wrapper, not only those set here.
            animator.removeAllListeners();
            return;
        }

        // Each call adds another adapter and keeps the earlier ones, so setting two listeners
        // makes both receive every event; repeat events reach no Listener method.
        animator.addListener(new AnimatorListenerAdapter() {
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
        });
    }
}
