package unnamed;

import com.example.gofetch.support.SupportActivity;

/**
 * Result of sending a support message: (sent, serverMessageId, errorCode), applied to the chat on
 * the UI thread (DispatchTask kind 1).
 */
public final class SupportSendCallback implements ResultCallback {
    public final SupportActivity activity;
    public final SupportMessage message;
    public final String text;

    public SupportSendCallback(SupportActivity activity, SupportMessage message, String text) {
        this.activity = activity;
        this.message = message;
        this.text = text;
    }

    @Override
    public Object invoke(Object sent, Object serverMessageId, Object errorCode) {
        // sent must be a non-null Boolean; a null throws on unboxing before anything is posted to
        // the UI thread.
        activity.runOnUiThread(new DispatchTask(activity, ((Boolean) sent).booleanValue(), message,
                (String) serverMessageId, text, (String) errorCode));
        // Returns Unit, as a Kotlin function type expects.
        return UnitValue.INSTANCE;
    }
}
