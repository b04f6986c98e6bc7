package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * Starts a pending transition on the first pre-draw of its scene root, or drops it if the root
 * detaches first. Both paths unregister this object, so it acts at most once.
 */
public final class TransitionAttachListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    public Transition transition;
    public ViewGroup sceneRoot;

    @Override
    public final boolean onPreDraw() {
        final Transition transition = this.transition;
        final ViewGroup sceneRoot = this.sceneRoot;

        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        sceneRoot.removeOnAttachStateChangeListener(this);

        ArrayList arrayList = null;
        // If the root is no longer pending, another path already handled it; the frame still
        // draws.
        if (!SceneTransitions.pendingScenes.remove(sceneRoot)) {
            return true;
        }

        final HashArrayMap runningTransitions = SceneTransitions.runningTransitions();
        final ArrayList parentTransitions = (ArrayList) runningTransitions.getOrDefault(sceneRoot, null);

        final ArrayList arrayList2;
        if (parentTransitions == null) {
            arrayList2 = new ArrayList();
            runningTransitions.put(sceneRoot, arrayList2);
        } else {
            if (parentTransitions.size() > 0) {
                // The copy is taken before the new transition is added, so only the transitions
                // that were already running are resumed below.
                arrayList = new ArrayList(parentTransitions);
            }
            arrayList2 = parentTransitions;
        }

        arrayList2.add(transition);
        transition.addListener(new RunningTransitionListener(this, runningTransitions));
        transition.captureValues(sceneRoot, false);

        if (arrayList != null) {
            int size2 = arrayList.size();
            int i2 = 0;
            while (i2 < size2) {
                int i = i2 + 1;
                ((Transition) arrayList.get(i2)).resume(sceneRoot);
                i2 = i;
            }
        }
        // Plays only after the earlier transitions on this root have resumed.
        transition.playTransition(sceneRoot);

        return true;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {}

    @Override
    public final void onViewDetachedFromWindow(View view) {
        View sceneRootView = this.sceneRoot;
        sceneRootView.getViewTreeObserver().removeOnPreDrawListener(this);
        sceneRootView.removeOnAttachStateChangeListener(this);
        SceneTransitions.pendingScenes.remove(sceneRootView);

        ArrayList parentTransitions = (ArrayList) SceneTransitions.runningTransitions().getOrDefault(sceneRootView, null);
        if (parentTransitions != null && parentTransitions.size() > 0) {
            int size = parentTransitions.size();
            int i = 0;
            while (i != size) {
                int i2 = i + 1;
                ((Transition) parentTransitions.get(i)).resume(sceneRootView);
                i = i2;
            }
        }
        // Discards the values captured for a transition that never played.
        this.transition.clearValues(true);
    }
}
