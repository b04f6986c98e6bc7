/*
 * Routes a view click to one handler chosen by an integer action code fixed at construction, and
 * casts owner and payload to types that depend on that code. Codes 0 and 1 open a URL in an
 * external viewer and show a short toast if starting the viewer throws. Code 2 hands a
 * subscription entry to the adapter's host callback. The remaining codes pass the owner, payload
 * and clicked view to static helpers. If owner or payload does not match the code's types, the
 * cast in onClick throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.example.gofetch.MainActivity;
import com.example.gofetch.purchase.PurchaseSubscriptionActivity;
import com.gofetchsecure.app.R;

import yads.du3;
import yads.sz1;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value above 5, and any negative value, falls to the
     * default branch.
     */
    public final int action;
    public final Object owner;
    public final Object payload;

    public ActionClickListener(Object owner, int action, Object payload) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // For code 0 the owner must be a MainActivity, which serves as the Context for
                // both the intent and the toast.
                Context mainActivity = (MainActivity) this.owner;
                StoreLink linkEntry = (StoreLink) this.payload;
                try {
                    // An unhandled or unusable link makes startActivity throw, and the catch below
                    // turns that into a toast instead of a crash.
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(linkEntry.url)));
                    return;
                } catch (Exception ignored) {
                    Toast.makeText(mainActivity, R.string.err_cant_open_link, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 1:
                Context purchaseSubscriptionActivity = (PurchaseSubscriptionActivity) this.owner;
                PlanLink planLink = (PlanLink) this.payload;
                try {
                    purchaseSubscriptionActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(planLink.url)));
                    return;
                } catch (Exception ignored) {
                    Toast.makeText(purchaseSubscriptionActivity, R.string.err_cant_open_link, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 2:
                SubscriptionAdapter rewardsAdapter = (SubscriptionAdapter) this.owner;
                SubscriptionEntry subscriptionEntry = (SubscriptionEntry) this.payload;
                // The clicked view is not passed on; the host callback receives only the entry.
                rewardsAdapter.host.invoke(subscriptionEntry);
                return;
            case 3:
                du3.a((du3) this.owner, (CheckBox) this.payload, view);
                return;
            case 4:
                yads.lr0.a((sz1) this.owner, (yads.yt) this.payload, view);
                return;
            case 5:
                yads.pa.a((yads.pa) this.owner, (yads.ah0) this.payload, view);
                return;
            default:
                yads.v0.a((yads.v0) this.owner, (yads.dh0) this.payload, view);
                return;
        }
    }
}
