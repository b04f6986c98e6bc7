/*
 * Handles clicks for several unrelated views; kind selects both the action and how the three
 * Object fields are cast. The actions are toggling an app's bypass entry, starting, stopping or
 * switching a VPN server, showing a server details dialog, pasting clipboard text into a field,
 * and saving a custom device name. The typed four-argument constructor fixes kind at 2. A kind
 * that does not match the stored objects fails with ClassCastException on the first click.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.gofetch.subscriptions.SubscriptionDetailsActivity;
import com.gofetchsecure.app.R;

import java.util.Locale;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ClickActionHandler implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ClickActionHandler(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Builds the details-dialog handler; the adapter argument is not stored, only the context,
     * server and engine.
     */
    public ClickActionHandler(ServerListAdapter adapter, Context context, ServerNode server, EngineType engine) {
        this.kind = 2;
        this.first = context;
        this.second = server;
        this.third = engine;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0:
                AppEntry appEntry = (AppEntry) this.first;
                AppViewHolder appHolder = (AppViewHolder) this.second;
                AppListAdapter appListAdapter = (AppListAdapter) this.third;
                // Flips the entry's stored flag first and mirrors it onto the switch, then reports
                // the updated entry to the adapter's helper.
                boolean newState = !appEntry.checked;
                appEntry.checked = newState;
                appHolder.bypassSwitch.setChecked(newState);
                ((ActivityAction) appListAdapter.helper).invoke(appEntry);
                break;
            case 1:
                ServerListAdapter serverListAdapter = (ServerListAdapter) this.first;
                String serverId = ((ServerNode) this.second).serverId;
                VpnState status = (VpnState) this.third;
                long currentTime = System.currentTimeMillis();
                // Ignore repeated taps within half a second
                if (currentTime - serverListAdapter.lastClickTime < 500) {
                    return;
                }
                // The timestamp lives on the adapter, so the debounce is shared by every row bound
                // to that adapter, not kept per server.
                serverListAdapter.lastClickTime = currentTime;
                // The active server id comes from the VPN_SETTINGS preferences; with no stored id,
                // activeServerId is null.
                SharedPreferences prefs = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
                String activeServerId = prefs.getString("active_server_id", null);

                boolean isThisServerActive = Intrinsics.areEqual(activeServerId, serverId);
                boolean isVpnBusy = (status instanceof ConnectedState) || (status instanceof ConnectingState) || (status instanceof PendingState);

                String action;
                // Example: this server is active and the status is connecting, which gives STOP.
                // Another server is active while connected, which gives SWITCH_SERVER. Anything
                // else gives START, including an error state or this server being active but idle.
                if (isThisServerActive && isVpnBusy) {
                    action = "STOP";
                } else if (status instanceof ConnectedState) {
                    action = "SWITCH_SERVER";
                } else {
                    action = "START";
                }

                serverListAdapter.onServerAction.invoke(serverId, action);
                // Rebinds all rows after the action has been passed to onServerAction.
                serverListAdapter.notifyDataSetChanged();
                break;
            case 2:
                Context ctx = (Context) this.first;
                ServerNode server = (ServerNode) this.second;
                String countryCode = server.countryCode;
                EngineType engine = (EngineType) this.third;

                // A context that is not an Activity, or an Activity that is finishing or
                // destroyed, cannot host a dialog, so the click is dropped.
                Activity activity = ctx instanceof Activity ? (Activity) ctx : null;

                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                View dialogView = LayoutInflater.from(ctx).inflate(
                        R.layout.dialog_server_details,
                        null
                );

                // When there is no flag for the country code, the flag view is hidden rather than
                // shown empty.
                String flagEmoji = CountryCodes.toFlagEmoji(countryCode);
                TextView tvFlag = dialogView.findViewById(R.id.tvServerDetailsFlag);
                tvFlag.setText(flagEmoji != null ? flagEmoji : "");
                tvFlag.setVisibility(flagEmoji != null ? View.VISIBLE : View.GONE);

                TextView tvName = dialogView.findViewById(R.id.tvServerDetailsName);
                tvName.setText(server.serverId);

                // The first locale of the current configuration sets the language of the country
                // name.
                String langTag = ctx.getResources().getConfiguration().getLocales().get(0).toLanguageTag();

                String countryName = CountryCodes.getCountryName(countryCode, langTag);
                TextView tvCountry = dialogView.findViewById(R.id.tvServerDetailsCountry);
                if (countryName == null) {
                    countryName = ctx.getString(R.string.server_details_country_unknown);
                }
                tvCountry.setText(countryName);

                TextView tvEngine = dialogView.findViewById(R.id.tvServerDetailsEngine);
                String engineDisplay;
                // A known engine maps to a string resource. With a null engine, the server's raw
                // engineType string is shown in upper case using Locale.ROOT, so the result does
                // not depend on the device language.
                if (engine != null) {
                    switch (engine) {
                        case MIRAGE:
                            engineDisplay = ctx.getString(R.string.engine_name_mirage);
                            break;
                        case XRAY_CADDY:
                            engineDisplay = ctx.getString(R.string.engine_name_xray);
                            break;
                        case XRAY:
                            engineDisplay = ctx.getString(R.string.engine_name_xray_reality);
                            break;
                        // Any other enum constant reports an error and returns without showing the
                        // dialog.
                        default:
                            ErrorReporter.report();
                            return;
                    }
                } else {
                    engineDisplay = server.engineType.toUpperCase(Locale.ROOT);
                }
                tvEngine.setText(engineDisplay);

                Dialog dialog = new AlertDialog.Builder(ctx)
                        .setView(dialogView)
                        .create();

                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent window background lets the inflated layout's own background
                    // show in place of the default dialog frame.
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }

                Button btnClose = dialogView.findViewById(R.id.btnCloseServerDetailsDialog);
                btnClose.setOnClickListener(new ClickRouter(2, dialog));

                dialog.show();
                break;
            case 3:
                SubscriptionDetailsActivity detailsActivity = (SubscriptionDetailsActivity) this.first;
                TextView tvError = (TextView) this.second;
                EditText editText = (EditText) this.third;

                ClipboardManager clipboard = (ClipboardManager) detailsActivity.getSystemService(Context.CLIPBOARD_SERVICE);

                // pastedText stays null unless the clipboard has a primary clip with at least one
                // item whose text coerces to a non-null value.
                String pastedText = null;
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null) {
                    if (clip.getItemCount() <= 0) {
                        clip = null;
                    }
                    if (clip != null) {
                        android.content.ClipData.Item item = clip.getItemAt(0);
                        if (item != null) {
                            CharSequence rawText = item.coerceToText(detailsActivity);
                            if (rawText != null) {
                                String text = rawText.toString();
                                if (text != null) {
                                    // Surrounding whitespace is trimmed, so clipboard content made
                                    // only of whitespace counts as empty.
                                    pastedText = StringsKt.trim(text).toString();
                                }
                            }
                        }
                    }
                }

                if (pastedText != null && pastedText.length() != 0) {
                    tvError.setVisibility(View.GONE);
                    editText.setText(pastedText);
                    // Puts the cursor after the last pasted character.
                    editText.setSelection(editText.getText().length());
                    break;
                } else {
                    // Empty or missing clipboard text shows an error and leaves the field
                    // unchanged.
                    SubscriptionDetailsActivity.showTextResource(tvError, R.string.err_device_clipboard_empty);
                    break;
                }

            default:
                // Any kind other than 0 to 3 saves a custom device name from the stored entry and
                // dialog.
                SubscriptionDetailsActivity subscriptionDetailsActivity = (SubscriptionDetailsActivity) this.third;
                SubscriptionDetailsActivity.saveCustomDeviceName((DeviceEntry) this.first, (AppDialog) this.second, subscriptionDetailsActivity, null);
                break;
        }
    }
}
