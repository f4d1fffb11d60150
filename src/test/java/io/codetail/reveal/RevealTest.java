/*
 * Checks a circular reveal end to end under Robolectric. Created for a child of a
 * RevealFrameLayout, the reveal accepts a duration, an interpolator and a listener, and running
 * the main looper past its duration yields exactly a start event and an end event. The same
 * factory must throw IllegalArgumentException for a view whose parent is not a RevealView.
 */
package io.codetail.reveal;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RevealTest {

    @Test
    public void revealRunsOnAChildOfARevealLayoutAndRefusesAnyOtherParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RevealFrameLayout layout = new RevealFrameLayout(activity);
        View target = new View(activity);
        layout.addView(target, 200, 200);
        activity.setContentView(layout);
        final List<String> events = new ArrayList<>();

        // Centre (100, 100) is the middle of the 200 by 200 target, and the radius grows from 0 to
        // 150.
        AnimatorWrapperBase reveal = CircularRevealCompat.createCircularReveal(target, 100, 100, 0, 150);
        reveal.setDuration(300);
        reveal.setInterpolator(new LinearInterpolator());
        reveal.setAnimatorListener(new AnimatorWrapperBase.Listener() {
            public void onAnimationStart() {
                events.add("start");
            }

            public void onAnimationEnd() {
                events.add("end");
            }

            public void onAnimationCancel() {
                events.add("cancel");
            }
        });
        reveal.start();
        // One second of idle time covers the 300 ms duration, so the animation has finished and no
        // cancel arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("start", "end"), events);

        FrameLayout plain = new FrameLayout(activity);
        View outside = new View(activity);
        plain.addView(outside);
        try {
            // The parent is a plain FrameLayout, which does not implement RevealView.
            CircularRevealCompat.createCircularReveal(outside, 0, 0, 0, 10);
            fail("a view outside a RevealView was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
