/*
 * Runs a delayed transition on the laid-out Learn card of the home screen and drives its predraw
 * by hand. The test checks that a second call made while the root is pending is ignored, that the
 * first transition is recorded as running, and that it is removed from the running list when it
 * ends.
 */
package android.support.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.iaz.datascience.machine.learning.tutorials.R;
import com.lorronix.machinelearning.screens.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DelayedTransitionManagerTest {

    @Test
    public void transitionRunsAtTheNextPredrawAndASecondPendingCallIsDropped() {
        // setup() takes the activity through layout, so ViewCompat.isLaidOut is true and the first
        // call gets queued.
        ViewGroup root = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.cvLearn);
        List<String> events = new ArrayList<>();

        DelayedTransitionManager.beginDelayedTransition(root, new Fade().addListener(recorder(events, "first")));
        // The root is still pending from the call above, so this Fade is never registered and its
        // "second" events never appear.
        DelayedTransitionManager.beginDelayedTransition(root, new Fade().addListener(recorder(events, "second")));
        // This change, made between the call and the predraw, is what the Fade's two captures
        // differ by.
        root.getChildAt(0).setVisibility(View.INVISIBLE);
        root.getViewTreeObserver().dispatchOnPreDraw();
        // One entry, the clone of the first Fade.
        assertEquals(1, DelayedTransitionManager.getRunningTransitions().get(root).size());

        // Running the main looper a second ahead lets the Fade finish; its end fires both the
        // recorder and the manager's removal callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("first start", "first end"), events);
        assertTrue(DelayedTransitionManager.getRunningTransitions().get(root).isEmpty());
    }

    /**
     * Both recorders append to the same list, so the assertion checks which transition ran and in
     * what order its start and end came.
     */
    private static Transition.TransitionListener recorder(final List<String> events, final String name) {
        return new TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(Transition transition) {
                events.add(name + " start");
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                events.add(name + " end");
            }
        };
    }
}
