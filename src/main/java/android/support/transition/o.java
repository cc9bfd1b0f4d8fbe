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
public class o {

    /**
     * Used when a null transition is passed to a(ViewGroup, Transition). This one static object is shared
     * by every such call.
     */
    private static Transition b = new AutoTransition();

    // Running transitions per scene root, held weakly for each thread
    private static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>>
            c = new ThreadLocal<WeakReference<ArrayMap<ViewGroup,
            ArrayList<Transition>>>>();

    /**
     * Scene roots that have a delayed transition queued but not yet started. A root enters at
     * a(ViewGroup, Transition) and leaves on its first predraw or on detach, whichever comes first.
     */
    static ArrayList<ViewGroup> a = new ArrayList<ViewGroup>();

    /**
     * Returns this thread's map of running transitions. If there is none, or it has been
     * collected, a new map is constructed, saved as a ThreadLocal object and returned.
     */
    static ArrayMap<ViewGroup, ArrayList<Transition>> a() {
        WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitions =
                c.get();
        if (runningTransitions != null) {
            ArrayMap<ViewGroup, ArrayList<Transition>> transitions = runningTransitions.get();
            if (transitions != null) {
                return transitions;
            }
        }
        ArrayMap<ViewGroup, ArrayList<Transition>> transitions =
                new ArrayMap<ViewGroup, ArrayList<Transition>>();
        runningTransitions = new WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>(
                transitions);
        c.set(runningTransitions);
        return transitions;
    }

    /**
     * Begins a transition without a scene change. It starts at the next predraw of the
     * scene root, after the views have been measured and laid out.
     *
     * @param sceneRoot The root of the View hierarchy to begin transitions on
     * @param transition The transition to begin on the next predraw, or null for the default one
     */
    public static void a(final ViewGroup sceneRoot, Transition transition) {
        // A second call for a root that is still pending does nothing, and its transition is
        // dropped.
        if (!a.contains(sceneRoot) && ViewCompat.isLaidOut(sceneRoot)) {
            a.add(sceneRoot);
            if (transition == null) {
                transition = b;
            }
            // The result of clone(), not the passed or default object, is what gets registered and
            // started.
            final Transition transitionClone = transition.clone();
            // This must run before the next line, because c reads Scene.getCurrentScene(sceneRoot) before it is set
            // to null.
            c(sceneRoot, transitionClone);
            Scene.setCurrentScene(sceneRoot, null);
            b(sceneRoot, transitionClone);
        }
    }

    /**
     * Registers one listener for both attach state and predraw. Nothing happens if either argument
     * is null.
     */
    private static void b(ViewGroup sceneRoot, Transition transitionClone) {
        if (transitionClone != null && sceneRoot != null) {
            a_2 listener = new a_2(
                    transitionClone, sceneRoot);
            sceneRoot.addOnAttachStateChangeListener(listener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    /**
     * Runs pause on every transition already running on the root, then captureValues(sceneRoot,
     * true) on the new one, then exit() on the root's current scene.
     */
    private static void c(ViewGroup sceneRoot, Transition transition) {

        ArrayList<Transition> runningTransitions = a().get(sceneRoot);
        if (runningTransitions != null && runningTransitions.size() > 0) {
            for (Transition t : runningTransitions) {
                t.pause(sceneRoot);
            }
        }

        if (transition != null) {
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
    private static class a_2
            implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {

        Transition a;
        ViewGroup b;

        a_2(Transition transition, ViewGroup sceneRoot) {
            this.a = transition;
            this.b = sceneRoot;
        }

        private void a() {
            b.getViewTreeObserver().removeOnPreDrawListener(this);
            b.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {}

        @Override
        public void onViewDetachedFromWindow(View v) {
            a();
            // Clearing the pending mark lets a later call queue a new transition for this root.
            o.a.remove(b);
            ArrayList<Transition> runningTransitions = o.a().get(b);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                for (Transition t : runningTransitions) {
                    t.resume(b);
                }
            }
            a.clearValues(true);
        }

        @Override
        public boolean onPreDraw() {
            a();

            // Don't start the transition if it's no longer pending.
            if (!o.a.remove(b)) {
                return true;
            }
            // Add to running list, handle end to remove it
            final ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions =
                o.a();
            ArrayList<Transition> currentTransitions = runningTransitions.get(b);
            ArrayList<Transition> previousRunningTransitions = null;
            if (currentTransitions == null) {
                currentTransitions = new ArrayList<Transition>();
                runningTransitions.put(b, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                // Copy the list before adding the new transition, so the loop below reaches only
                // the earlier ones. The removal callback can also shrink the live list while that
                // loop runs.
                previousRunningTransitions = new ArrayList<Transition>(currentTransitions);
            }
            currentTransitions.add(a);
            // The callback captures the map strongly, so the map stays reachable while this
            // callback is held.
            a.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    ArrayList<Transition> currentTransitions = runningTransitions.get(a_2.this.b);
                    currentTransitions.remove(transition);
                }
            });

            a.captureValues(b, false);
            if (previousRunningTransitions != null) {
                for (Transition t : previousRunningTransitions) {
                    t.resume(b);
                }
            }

            a.playTransition(b);
            return true;
        }
    }

}
