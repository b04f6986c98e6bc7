package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.gofetch.support.SupportActivity;

/**
 * Broadcast receiver holding its target in task; kind 5 is the support chat's
 * SUPPORT_REPLY_RECEIVED receiver, which reloads the chat feed.
 */
public final class TimerHolder extends BroadcastReceiver {
    public final int kind;
    public final Object task;

    public TimerHolder(int kind, Object task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // For kind 5, task must be a SupportActivity or the cast throws. Other kinds do nothing
        // here.
        if (kind == 5) {
            ((SupportActivity) task).refreshMessages();
        }
    }
}
