package com.example.gofetch.purchase;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gofetchsecure.app.R;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionClickListener;
import unnamed.AvatarHelpers;
import unnamed.BaseActivity;
import unnamed.ClickRouter;
import unnamed.LoadAppsTask;
import unnamed.PlanLink;

/**
 * Buying a subscription: there is no in-app billing, so the plans open on the website (their links
 * come with the app config as "purchaseLinks": [{title, url}]); a key bought there or an invite key
 * is redeemed here.
 */
public final class PurchaseSubscriptionActivity extends BaseActivity {
    public static int requestCode;

    public TextView tvActivationKeyError;
    public EditText etActivationKey;
    public Button btnActivateKey;
    public boolean activationInProgress;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Hides the key error again. */
    public final Runnable hideKeyErrorTask = new LoadAppsTask(17, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_subscription);
        tvActivationKeyError = findViewById(R.id.tvActivationKeyError);
        etActivationKey = findViewById(R.id.etActivationKey);
        btnActivateKey = findViewById(R.id.btnActivateKey);
        btnActivateKey.setOnClickListener(new ClickRouter(1, this));

        LinearLayout container = findViewById(R.id.containerPlanLinks);
        JSONArray links = AvatarHelpers.getAppConfig().optJSONArray("purchaseLinks");
        int shown = 0;
        // A missing or non-array purchaseLinks gives null: no buttons, and the no-links note is
        // shown.
        for (int i = 0; links != null && i < links.length(); i++) {
            JSONObject link = links.optJSONObject(i);
            // A non-object entry or one without url yields "", which fails the https check and is
            // skipped.
            String url = link != null ? link.optString("url", "") : "";
            // Only https links are opened.
            if (!url.startsWith("https://")) {
                continue;
            }
            // A link without a title is labelled with its url.
            PlanLink plan = new PlanLink(link.optString("title", url), url);
            Button button = (Button) getLayoutInflater().inflate(R.layout.item_plan_link, container, false);
            button.setText(plan.title);
            button.setOnClickListener(new ActionClickListener(this, 1, plan));
            container.addView(button);
            shown++;
        }
        // The note counts only links that passed the https check.
        findViewById(R.id.tvNoPlanLinks).setVisibility(shown == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending hide so it never runs after the activity is gone.
        handler.removeCallbacks(hideKeyErrorTask);
        super.onDestroy();
    }

    /** Shows the error under the key field; it hides itself after 5 s. */
    public void showKeyError(int resId) {
        tvActivationKeyError.setText(resId);
        tvActivationKeyError.setVisibility(View.VISIBLE);
        // Removing first restarts the 5 s timer, so a second error is not hidden early by the
        // first one's timer.
        handler.removeCallbacks(hideKeyErrorTask);
        handler.postDelayed(hideKeyErrorTask, 5000L);
    }
}
