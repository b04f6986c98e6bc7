package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The avatar's speech bubble, shared across MainActivity instances: the views of the live screen,
 * the phrase on show and a queued follow-up phrase.
 */
public final class AvatarSpeechBubble {
    /** How long a phrase stays before its follow-up replaces it. */
    public static final long FOLLOW_UP_DELAY_MS = 6000L;

    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static ImageView avatarView;
    public static TextView speechView;
    public static AvatarPhrase currentPhrase;
    public static DispatchRunnable2 pendingTask;

    private AvatarSpeechBubble() {
    }

    /** Shows phrase now and queues followUp (if any) to replace it after a while. */
    public static void show(AvatarPhrase phrase, AvatarPhrase followUp) {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        display(phrase);
        if (followUp != null) {
            pendingTask = new DispatchRunnable2(followUp, 5, null);
            handler.postDelayed(pendingTask, FOLLOW_UP_DELAY_MS);
        }
    }

    /** Draws phrase into the registered views (if a screen is live) and remembers it. */
    public static void display(AvatarPhrase phrase) {
        currentPhrase = phrase;
        TextView speech = speechView;
        if (speech != null) {
            speech.setText(phrase.phrase);
            speech.setVisibility(View.VISIBLE);
        }
        ImageView avatar = avatarView;
        PhraseOption option = phrase.option;
        if (avatar != null && option != null) {
            option.showIn(avatar);
        }
    }
}
