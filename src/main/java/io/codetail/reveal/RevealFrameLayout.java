/*
 * Clips the drawing of one child, the view named by the RevealState, to a circle while a reveal
 * runs; every other child, and that child at other times, draws as in a plain FrameLayout. Callers
 * set the state, call start, then move the radius through setRevealRadius; each change
 * invalidates, so the next frame draws the new circle. cancel ends the clipping.
 */
package io.codetail.reveal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose reveal target, between start() and cancel(), is drawn clipped to the circle
 * of the reveal radius around the state's centre.
 */
public class RevealFrameLayout extends FrameLayout implements RevealView {
    /**
     * Reused for every frame and reset before use, so drawing allocates no new Path.
     */
    private final Path revealPath = new Path();
    private RevealState revealState;
    private boolean running;
    private float revealRadius;

    public RevealFrameLayout(Context context) {
        this(context, null);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void start() {
        running = true;
        invalidate();
    }

    @Override
    public void setRevealState(RevealState revealState) {
        this.revealState = revealState;
    }

    @Override
    public void cancel() {
        running = false;
        invalidate();
    }

    @Override
    public float getRevealRadius() {
        return revealRadius;
    }

    @Override
    public void setRevealRadius(float radius) {
        revealRadius = radius;
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // A null state draws every child unclipped even while running, so calling start before
        // setRevealState causes no clipping.
        if(!running || revealState == null || child != revealState.getView())
            return super.drawChild(canvas, child, drawingTime);

        // The centre is given in the child's coordinates, the canvas is the parent's.
        int saveCount = canvas.save();
        revealPath.reset();
        // Example: a child at left 40 and top 10, with the state's x 100, y 50 and radius 30,
        // gives a circle of radius 30 centred at (140, 60) in the layout's canvas.
        revealPath.addCircle(child.getLeft() + revealState.x, child.getTop() + revealState.y, revealRadius, Path.Direction.CW);
        canvas.clipPath(revealPath);
        boolean invalidated = super.drawChild(canvas, child, drawingTime);
        // Restoring to the saved count removes the clip before the next child is drawn.
        canvas.restoreToCount(saveCount);
        return invalidated;
    }
}
