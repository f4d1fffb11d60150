/*
 * Declares what every circular reveal offers (start, duration, interpolator and a three-event
 * listener) and holds its RevealView only weakly, so a reveal object never keeps that view
 * reachable by itself.
 */
package io.codetail.reveal;

import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

/**
 * What createCircularReveal returns: one circular reveal on the given RevealView, whichever
 * animator runs it.
 */
public abstract class AnimatorWrapperBase {
    WeakReference<RevealView> revealRef;

    AnimatorWrapperBase(RevealView revealView) {
        this.revealRef = new WeakReference<RevealView>(revealView);
    }

    public abstract void start();

    public abstract void setDuration(int duration);

    public abstract void setInterpolator(Interpolator interpolator);

    public abstract void setAnimatorListener(Listener listener);

    public interface Listener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();
    }
}
