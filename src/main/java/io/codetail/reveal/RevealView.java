/*
 * Sets out what a reveal container must offer, along with helpers that drive it. RevealState
 * records one reveal's centre, radii and target view. The listeners call start when the animation
 * begins and cancel when it ends, and two of them switch the container's layer type around the
 * run. RevealRadiusProperty lets an ObjectAnimator read and write the radius through
 * getRevealRadius and setRevealRadius.
 */
package io.codetail.reveal;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.util.FloatProperty;

import java.lang.ref.WeakReference;

public interface RevealView {
    /**
     * A single shared instance; it holds no state, so all animators can use it.
     */
    RevealRadiusProperty REVEAL_RADIUS = new RevealRadiusProperty();

    void start();

    void setRevealState(RevealState revealState);

    void cancel();

    float getRevealRadius();
    void setRevealRadius(float radius);

    class RevealState {
        public final int x;
        public final int y;
        public final float startRadius;
        public final float endRadius;
        /**
         * Weak, so a stored state does not keep the target view alive; getView returns null once
         * the view is collected.
         */
        public final WeakReference<View> viewRef;

        public RevealState(int x, int y, float startRadius, float endRadius, WeakReference<View> viewRef) {
            this.x = x;
            this.y = y;
            this.startRadius = startRadius;
            this.endRadius = endRadius;
            this.viewRef = viewRef;
        }

        public View getView() {
            return viewRef.get();
        }
    }

    class WeakRevealListener extends CircularRevealCompat.EmptyListener {
        /**
         * Weak, so an animator holding this listener does not keep the container alive.
         */
        WeakReference<RevealView> revealRef;

        WeakRevealListener(RevealView revealView) {
            this.revealRef = new WeakReference<RevealView>(revealView);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            revealRef.get().start();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            revealRef.get().cancel();
        }
    }

    // Switches the view's layer type while the animation runs and restores it afterwards
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    class LayerTypeListener extends WeakRevealListener {
        int previousLayerType;
        int layerType;

        /**
         * The layer type is captured when the listener is created, so onAnimationEnd restores that value
         * rather than whatever was set when onAnimationStart ran.
         */
        LayerTypeListener(RevealView revealView) {
            super(revealView);
            // The casts in this class require the RevealView to also be a View; any other
            // implementation throws ClassCastException here.
            previousLayerType = ((View)revealView).getLayerType();
            // Software layer is the default for API 14 to 17; HardwareRevealListener overwrites it
            // after this constructor returns.
            layerType = View.LAYER_TYPE_SOFTWARE;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            ((View)revealRef.get()).setLayerType(layerType, null);
            // The layer type is switched before the container's start runs, and at the end it is
            // restored before cancel runs.
            super.onAnimationStart(animation);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ((View)revealRef.get()).setLayerType(previousLayerType, null);
            super.onAnimationEnd(animation);
        }
    }

    class HardwareRevealListener extends LayerTypeListener {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        HardwareRevealListener(RevealView revealView) {
            super(revealView);
            // Only the layer used during the run changes; previousLayerType was already captured
            // by the superclass constructor.
            layerType = View.LAYER_TYPE_HARDWARE;
        }
    }

    /**
     * Exposes the radius under the name "revealRadius"; get boxes the float returned by
     * getRevealRadius.
     */
    class RevealRadiusProperty extends FloatProperty<RevealView> {
        public RevealRadiusProperty() {
            super("revealRadius");
        }

        @Override
        public Float get(RevealView object) {
            return object.getRevealRadius();
        }

        @Override
        public void setValue(RevealView object, float value) {
            object.setRevealRadius(value);
        }
    }
}
