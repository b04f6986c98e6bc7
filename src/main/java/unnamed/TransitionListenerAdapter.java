/*
 * No-op cancel, pause, resume and start callbacks, so a subclass overrides only the transition
 * events it reacts to.
 */
package unnamed;

public abstract class TransitionListenerAdapter implements TransitionListener {
    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }
}
