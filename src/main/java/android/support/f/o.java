package android.support.f;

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
     * Used when a null transition is passed to a(ViewGroup, m). This one static object is shared
     * by every such call.
     */
    private static m b = new b();

    // Running transitions per scene root, held weakly for each thread
    private static ThreadLocal<WeakReference<android.support.v4.g.a_2<ViewGroup, ArrayList<m>>>>
            c = new ThreadLocal<WeakReference<android.support.v4.g.a_2<ViewGroup,
            ArrayList<m>>>>();

    /**
     * Scene roots that have a delayed transition queued but not yet started. A root enters at
     * a(ViewGroup, m) and leaves on its first predraw or on detach, whichever comes first.
     */
    static ArrayList<ViewGroup> a = new ArrayList<ViewGroup>();

    /**
     * Returns this thread's map of running transitions. If there is none, or it has been
     * collected, a new map is constructed, saved as a ThreadLocal object and returned.
     */
    static android.support.v4.g.a_2<ViewGroup, ArrayList<m>> a() {
        WeakReference<android.support.v4.g.a_2<ViewGroup, ArrayList<m>>> runningTransitions =
                c.get();
        if (runningTransitions != null) {
            android.support.v4.g.a_2<ViewGroup, ArrayList<m>> transitions = runningTransitions.get();
            if (transitions != null) {
                return transitions;
            }
        }
        android.support.v4.g.a_2<ViewGroup, ArrayList<m>> transitions =
                new android.support.v4.g.a_2<ViewGroup, ArrayList<m>>();
        runningTransitions = new WeakReference<android.support.v4.g.a_2<ViewGroup, ArrayList<m>>>(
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
    public static void a(final ViewGroup sceneRoot, m transition) {
        // A second call for a root that is still pending does nothing, and its transition is
        // dropped.
        if (!a.contains(sceneRoot) && android.support.v4.view.t.w(sceneRoot)) {
            a.add(sceneRoot);
            if (transition == null) {
                transition = b;
            }
            // The result of o(), not the passed or default object, is what gets registered and
            // started.
            final m transitionClone = transition.o();
            // This must run before the next line, because c reads l.a(sceneRoot) before it is set
            // to null.
            c(sceneRoot, transitionClone);
            l.a(sceneRoot, null);
            b(sceneRoot, transitionClone);
        }
    }

    /**
     * Registers one listener for both attach state and predraw. Nothing happens if either argument
     * is null.
     */
    private static void b(ViewGroup sceneRoot, m transitionClone) {
        if (transitionClone != null && sceneRoot != null) {
            a_2 listener = new a_2(
                    transitionClone, sceneRoot);
            sceneRoot.addOnAttachStateChangeListener(listener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    /**
     * Runs d on every transition already running on the root, then a(sceneRoot, true) on the new
     * one, then a() on the root's current scene.
     */
    private static void c(ViewGroup sceneRoot, m transition) {

        ArrayList<m> runningTransitions = a().get(sceneRoot);
        if (runningTransitions != null && runningTransitions.size() > 0) {
            for (m t : runningTransitions) {
                t.d(sceneRoot);
            }
        }

        if (transition != null) {
            transition.a(sceneRoot, true);
        }
        l scene = l.a(sceneRoot);
        if (scene != null) {
            scene.a();
        }
    }

    /**
     * Fires at most once. Whichever callback comes first removes both registrations.
     */
    private static class a_2
            implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {

        m a;
        ViewGroup b;

        a_2(m transition, ViewGroup sceneRoot) {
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
            ArrayList<m> runningTransitions = o.a().get(b);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                for (m t : runningTransitions) {
                    t.e(b);
                }
            }
            a.a(true);
        }

        @Override
        public boolean onPreDraw() {
            a();

            // Don't start the transition if it's no longer pending.
            if (!o.a.remove(b)) {
                return true;
            }
            // Add to running list, handle end to remove it
            final android.support.v4.g.a_2<ViewGroup, ArrayList<m>> runningTransitions =
                o.a();
            ArrayList<m> currentTransitions = runningTransitions.get(b);
            ArrayList<m> previousRunningTransitions = null;
            if (currentTransitions == null) {
                currentTransitions = new ArrayList<m>();
                runningTransitions.put(b, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                // Copy the list before adding the new transition, so the loop below reaches only
                // the earlier ones. The removal callback can also shrink the live list while that
                // loop runs.
                previousRunningTransitions = new ArrayList<m>(currentTransitions);
            }
            currentTransitions.add(a);
            // The callback captures the map strongly, so the map stays reachable while this
            // callback is held.
            a.a(new n() {
                @Override
                public void a(m transition) {
                    ArrayList<m> currentTransitions = runningTransitions.get(a_2.this.b);
                    currentTransitions.remove(transition);
                }
            });

            a.a(b, false);
            if (previousRunningTransitions != null) {
                for (m t : previousRunningTransitions) {
                    t.e(b);
                }
            }

            a.a(b);
            return true;
        }
    }

}
