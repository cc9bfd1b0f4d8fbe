/*
 * Queues a transition on a scene root and starts it at that root's next predraw, and keeps a
 * per-thread record of which transitions are running on each root. beginDelayedTransition marks
 * the root pending, clones the transition, pauses what is already running, captures start values
 * and then registers a MultiListener. On predraw the listener clears the pending mark, adds the
 * clone to the root's running list, captures end values, resumes the earlier transitions and plays
 * the clone. On detach it only resumes them and drops the captured values. pendingSceneRoots is
 * one static list for all threads, while the running map belongs to the calling thread.
 */
package android.support.transition;

import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Starts delayed transitions on scene roots and keeps track of the transitions
 * running on each of them.
 */
public class DelayedTransitionManager {

    /**
     * Used when a null transition is passed to beginDelayedTransition. This one static object is shared
     * by every such call.
     */
    private static Transition defaultTransition = new AutoTransition();

    // Running transitions per scene root, held weakly for each thread
    private static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>>
            runningTransitionsPerThread = new ThreadLocal<WeakReference<ArrayMap<ViewGroup,
            ArrayList<Transition>>>>();

    /**
     * Scene roots that have a delayed transition queued but not yet started. A root enters at
     * beginDelayedTransition and leaves on its first predraw or on detach, whichever comes first.
     */
    static ArrayList<ViewGroup> pendingSceneRoots = new ArrayList<ViewGroup>();

    /**
     * Returns this thread's map of running transitions. If there is none, or it has been
     * collected, a new map is constructed, saved as a ThreadLocal object and returned.
     */
    static ArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        // The map is reachable only through this WeakReference and through the end callbacks that
        // captured it, so once none of those are left it can be collected, and the record of
        // running transitions starts over empty.
        WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitions =
                runningTransitionsPerThread.get();
        if (runningTransitions != null) {
            ArrayMap<ViewGroup, ArrayList<Transition>> transitions = runningTransitions.get();
            if (transitions != null) {
                return transitions;
            }
        }
        // Reached on a thread's first call, or after the previous map was collected; the new map
        // starts with no roots.
        ArrayMap<ViewGroup, ArrayList<Transition>> transitions =
                new ArrayMap<ViewGroup, ArrayList<Transition>>();
        runningTransitions = new WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>(
                transitions);
        // Replacing the cleared reference lets later calls on this thread get this same map for as
        // long as it stays reachable.
        runningTransitionsPerThread.set(runningTransitions);
        return transitions;
    }

    /**
     * Begins a transition without a scene change. It starts at the next predraw of the
     * scene root, after the views have been measured and laid out.
     *
     * @param sceneRoot The root of the View hierarchy to begin transitions on
     * @param transition The transition to begin on the next predraw, or null for the default one
     */
    public static void beginDelayedTransition(final ViewGroup sceneRoot, Transition transition) {
        // A second call for a root that is still pending does nothing, and its transition is
        // dropped.
        if (!pendingSceneRoots.contains(sceneRoot) && ViewCompat.isLaidOut(sceneRoot)) {
            // Only a root that has been laid out at least once gets here; otherwise the call
            // returns with nothing queued. The root stays in the list until its MultiListener
            // removes it, so every call in between is ignored.
            pendingSceneRoots.add(sceneRoot);
            if (transition == null) {
                transition = defaultTransition;
            }
            // The result of clone(), not the passed or default object, is what gets registered and
            // started.
            final Transition transitionClone = transition.clone();
            // This must run before the next line, because sceneChangeSetup reads Scene.getCurrentScene(sceneRoot) before it is set
            // to null.
            sceneChangeSetup(sceneRoot, transitionClone);
            Scene.setCurrentScene(sceneRoot, null);
            // Registration comes last, so by the time any predraw can reach the listener, the root
            // is already marked pending and its start values have been captured.
            sceneChangeRunTransition(sceneRoot, transitionClone);
        }
    }

    /**
     * Registers one listener for both attach state and predraw. Nothing happens if either argument
     * is null.
     */
    private static void sceneChangeRunTransition(ViewGroup sceneRoot, Transition transitionClone) {
        if (transitionClone != null && sceneRoot != null) {
            MultiListener listener = new MultiListener(
                    transitionClone, sceneRoot);
            // Both registrations hold the same listener object, so whichever callback fires first
            // can remove both through removeListeners.
            sceneRoot.addOnAttachStateChangeListener(listener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    /**
     * Runs pause on every transition already running on the root, then captureValues(sceneRoot,
     * true) on the new one, then exit() on the root's current scene.
     */
    private static void sceneChangeSetup(ViewGroup sceneRoot, Transition transition) {

        // This can create the thread's map, and on a root with no record there is nothing to
        // pause.
        ArrayList<Transition> runningTransitions = getRunningTransitions().get(sceneRoot);
        if (runningTransitions != null && runningTransitions.size() > 0) {
            for (Transition t : runningTransitions) {
                // Each pause here is matched by a resume in onPreDraw or in
                // onViewDetachedFromWindow, whichever of them runs.
                t.pause(sceneRoot);
            }
        }

        if (transition != null) {
            // The true here pairs with the false in onPreDraw: this capture runs before the caller
            // changes the views, and the other runs after the next layout.
            transition.captureValues(sceneRoot, true);
        }
        Scene scene = Scene.getCurrentScene(sceneRoot);
        if (scene != null) {
            scene.exit();
        }
    }

    /**
     * Fires at most once. Whichever callback comes first removes both registrations.
     */
    private static class MultiListener
            implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {

        /**
         * Both fields are set once by the constructor; transition is the clone made in
         * beginDelayedTransition, never the caller's object.
         */
        Transition transition;
        ViewGroup sceneRoot;

        MultiListener(Transition transition, ViewGroup sceneRoot) {
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        /**
         * Called first in both callbacks, so after one of them fires, neither can fire again for
         * this listener.
         */
        private void removeListeners() {
            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            sceneRoot.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {}

        @Override
        public void onViewDetachedFromWindow(View v) {
            removeListeners();
            // Clearing the pending mark lets a later call queue a new transition for this root.
            pendingSceneRoots.remove(sceneRoot);
            ArrayList<Transition> runningTransitions = getRunningTransitions().get(sceneRoot);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                for (Transition t : runningTransitions) {
                    t.resume(sceneRoot);
                }
            }
            // The start values captured in sceneChangeSetup are dropped because this clone is
            // never added to the running list or played.
            transition.clearValues(true);
        }

        @Override
        public boolean onPreDraw() {
            removeListeners();

            // Don't start the transition if it's no longer pending.
            if (!pendingSceneRoots.remove(sceneRoot)) {
                // Returning true lets the frame draw as normal, with nothing recorded or played.
                return true;
            }
            // Add to running list, handle end to remove it
            final ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions =
                getRunningTransitions();
            ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
            ArrayList<Transition> previousRunningTransitions = null;
            if (currentTransitions == null) {
                currentTransitions = new ArrayList<Transition>();
                // The new list is put into the map before the clone is added, so the end callback
                // below can find it under the same root.
                runningTransitions.put(sceneRoot, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                // Copy the list before adding the new transition, so the loop below reaches only
                // the earlier ones. The removal callback can also shrink the live list while that
                // loop runs.
                previousRunningTransitions = new ArrayList<Transition>(currentTransitions);
            }
            currentTransitions.add(transition);
            // The callback captures the map strongly, so the map stays reachable while this
            // callback is held.
            transition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    ArrayList<Transition> currentTransitions = runningTransitions.get(MultiListener.this.sceneRoot);
                    // The list is looked up again when the transition ends, in the map captured
                    // above. In the test, the list for the root holds one entry after the predraw
                    // and is empty once the Fade ends.
                    currentTransitions.remove(transition);
                }
            });

            // The end values reflect every change the caller made between beginDelayedTransition
            // and this predraw, such as the child that the test makes invisible.
            transition.captureValues(sceneRoot, false);
            if (previousRunningTransitions != null) {
                for (Transition t : previousRunningTransitions) {
                    // The earlier transitions stay paused through both captures and are resumed
                    // only now, just before the new one starts.
                    t.resume(sceneRoot);
                }
            }

            // The return below lets this frame draw.
            transition.playTransition(sceneRoot);
            return true;
        }
    }

}
