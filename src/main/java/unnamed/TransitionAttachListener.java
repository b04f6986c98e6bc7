/*
 * Starts a pending scene transition at the first pre-draw of its scene root, or abandons it if the
 * root is detached first. Either callback unregisters the listener from both sources, so only one
 * of them acts. onPreDraw claims the root from the shared pending set, adds the transition to the
 * root's shared running list, captures values, resumes transitions already running on that root
 * and plays the new one.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

public final class TransitionAttachListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    public Transition transition;
    public ViewGroup sceneRoot;

    @Override
    public final boolean onPreDraw() {
        final Transition transition = this.transition;
        final ViewGroup sceneRoot = this.sceneRoot;

        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        sceneRoot.removeOnAttachStateChangeListener(this);

        ArrayList resumeList = null;
        // If the root is no longer pending, nothing is started; returning true still lets the
        // frame draw.
        if (!SceneTransitions.pendingScenes.remove(sceneRoot)) {
            return true;
        }

        final HashArrayMap runningTransitions = SceneTransitions.runningTransitions();
        final ArrayList parentTransitions = (ArrayList) runningTransitions.getOrDefault(sceneRoot, null);

        final ArrayList transitions;
        if (parentTransitions == null) {
            transitions = new ArrayList();
            runningTransitions.put(sceneRoot, transitions);
        } else {
            // The snapshot of already-running transitions is taken before the new one is added, so
            // the resume loop below skips the new transition.
            if (parentTransitions.size() > 0) {
                resumeList = new ArrayList(parentTransitions);
            }
            transitions = parentTransitions;
        }

        transitions.add(transition);
        transition.addListener(new RunningTransitionListener(this, runningTransitions));
        transition.captureValues(sceneRoot, false);

        if (resumeList != null) {
            int count = resumeList.size();
            int index = 0;
            while (index < count) {
                int next = index + 1;
                ((Transition) resumeList.get(index)).resume(sceneRoot);
                index = next;
            }
        }
        transition.playTransition(sceneRoot);

        return true;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {}

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Detached before drawing: the listener unregisters, drops the pending entry, resumes
        // transitions already running on the root, then clears this transition's values.
        View sceneRootView = this.sceneRoot;
        sceneRootView.getViewTreeObserver().removeOnPreDrawListener(this);
        sceneRootView.removeOnAttachStateChangeListener(this);
        SceneTransitions.pendingScenes.remove(sceneRootView);

        ArrayList parentTransitions = (ArrayList) SceneTransitions.runningTransitions().getOrDefault(sceneRootView, null);
        if (parentTransitions != null && parentTransitions.size() > 0) {
            int size = parentTransitions.size();
            int index = 0;
            // Unlike onPreDraw, this loop walks the live list, with its size read once up front.
            while (index != size) {
                int next = index + 1;
                ((Transition) parentTransitions.get(index)).resume(sceneRootView);
                index = next;
            }
        }
        this.transition.clearValues(true);
    }
}
