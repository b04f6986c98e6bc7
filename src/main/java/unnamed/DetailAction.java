package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.example.gofetch.subscriptions.SubscriptionDetailsActivity;
import com.gofetchsecure.app.R;

/** Click on a subscription details row; kind 1 copies the subscription ID to the clipboard. */
public final class DetailAction implements View.OnClickListener {
    public final SubscriptionDetailsActivity activity;
    public final int kind;
    public final SubscriptionEntry subscription;

    public DetailAction(SubscriptionDetailsActivity activity, int kind, SubscriptionEntry subscription) {
        this.activity = activity;
        this.kind = kind;
        this.subscription = subscription;
    }

    @Override
    public final void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is the sub_details_id string. Its text is subscription.id exactly as
        // stored, with no trimming or formatting.
        clipboard.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.sub_details_id), subscription.id));
        // A short toast confirms the ID was copied.
        Toast.makeText(activity, R.string.sub_details_id_copied, Toast.LENGTH_SHORT).show();
    }
}
