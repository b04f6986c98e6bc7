package unnamed;

/**
 * A sign-in attempt whose failure is reported to its callbacks (TaskRunner type 21).
 */
public interface SignInSession {
    Callbacks getCallbacks();

    interface Callbacks {
        /**
         * Called when the attempt fails, with the failure's status code.
         */
        void onSignInFailed(int statusCode);
    }
}
