package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The avatar's speech bubble, shared across MainActivity instances: the views of the live screen,
 * the phrase on show and a queued follow-up phrase.
 */
public final class AdSessionRegistry {
    /** How long a phrase stays before its follow-up replaces it. */
    public static final long FOLLOW_UP_DELAY_MS = 6000L;

    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static ImageView avatarView;
    public static TextView speechView;
    public static AdSession currentPhrase;
    public static DispatchRunnable2 pendingTask;

    private AdSessionRegistry() {
    }

    /** Shows session now and queues followUp (if any) to replace it after a while. */
    public static void show(AdSession session, AdSession followUp) {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        display(session);
        if (followUp != null) {
            pendingTask = new DispatchRunnable2(followUp, 5, null);
            handler.postDelayed(pendingTask, FOLLOW_UP_DELAY_MS);
        }
    }

    /** Draws session into the registered views (if a screen is live) and remembers it. */
    public static void display(AdSession session) {
        currentPhrase = session;
        TextView speech = speechView;
        if (speech != null) {
            speech.setText(session.phrase);
            speech.setVisibility(0);
        }
        ImageView avatar = avatarView;
        PhraseOption option = session.option;
        if (avatar != null && option != null) {
            option.showIn(avatar);
        }
    }
}
