/*
 * Reacts to broadcasts on behalf of the main screen, with variant picking the reaction. Most
 * variants call one or more activity refresh or dialog methods. One maps an event-name extra to an
 * avatar event, and one builds a dialog listing servers from a JSON extra. The default re-renders
 * everything from the service's current VPN state. The receiver keeps no state beyond the activity
 * it holds, so each broadcast is handled on its own.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gofetch.MainActivity;
import com.example.gofetch.avatars.AvatarEvent;
import com.example.gofetch.vpn.GoFetchVpnService;
import com.gofetchsecure.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MainActivityReceiver extends BroadcastReceiver {
    public final int variant;
    public final MainActivity activity;

    public MainActivityReceiver(int variant, MainActivity activity) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Stays null unless the event name matches a known case, and null means no avatar event is
        // shown.
        AvatarEvent avatarEvent = null;
        switch (variant) {
            case 0:
                activity.refreshSubscriptions();
                activity.showPendingDialogs();
                return;
            case 1:
                // A null intent and a missing extra both leave eventName null and end in no
                // action.
                String eventName = intent != null ? intent.getStringExtra("event_name") : null;
                if (eventName != null) {
                    // Names must match exactly, case included. An unknown name falls to the
                    // default branch and leaves avatarEvent null.
                    switch (eventName) {
                        case "FirstLaunchIntro":
                            avatarEvent = AvatarEvent.FirstLaunchIntro.INSTANCE;
                            break;
                        case "AppOpenedDisconnected":
                            avatarEvent = AvatarEvent.AppOpenedDisconnected.INSTANCE;
                            break;
                        case "AppOpenedConnected":
                            avatarEvent = AvatarEvent.AppOpenedConnected.INSTANCE;
                            break;
                        case "ConnectingStarted":
                            avatarEvent = AvatarEvent.ConnectingStarted.INSTANCE;
                            break;
                        case "ConnectionEstablished":
                            avatarEvent = AvatarEvent.ConnectionEstablished.INSTANCE;
                            break;
                        case "GoodMorning":
                            avatarEvent = AvatarEvent.GoodMorning.INSTANCE;
                            break;
                        case "Idle":
                            avatarEvent = AvatarEvent.Idle.INSTANCE;
                            break;
                        case "NoActiveSubscriptionChoice":
                            avatarEvent = AvatarEvent.NoActiveSubscriptionChoice.INSTANCE;
                            break;
                        case "ConnectionRecovered":
                            avatarEvent = AvatarEvent.ConnectionRecovered.INSTANCE;
                            break;
                        case "NoInternetAtAll":
                            avatarEvent = AvatarEvent.NoInternetAtAll.INSTANCE;
                            break;
                        case "NewQuest":
                            avatarEvent = AvatarEvent.NewQuest.INSTANCE;
                            break;
                        case "PingAnomalouslyHigh":
                            avatarEvent = AvatarEvent.PingAnomalouslyHigh.INSTANCE;
                            break;
                        case "SubscriptionExpired":
                            avatarEvent = AvatarEvent.SubscriptionExpired.INSTANCE;
                            break;
                        case "SubscriptionPurchased":
                            avatarEvent = AvatarEvent.SubscriptionPurchased.INSTANCE;
                            break;
                        case "QuestRewardReceived":
                            avatarEvent = AvatarEvent.QuestRewardReceived.INSTANCE;
                            break;
                        case "TokenBlocked":
                            avatarEvent = AvatarEvent.TokenBlocked.INSTANCE;
                            break;
                        case "Disconnected":
                            avatarEvent = AvatarEvent.Disconnected.INSTANCE;
                            break;
                        case "InternetAvailableDirectOnly":
                            avatarEvent = AvatarEvent.InternetAvailableDirectOnly.INSTANCE;
                            break;
                        default:
                            break;
                    }
                }
                if (avatarEvent != null) {
                    activity.showAvatarEvent(avatarEvent);
                }
                return;
            case 2:
                activity.showQuestRewardDialogs();
                return;
            case 3:
                activity.updateQuestBadge();
                activity.showPendingDialogs();
                return;
            case 4:
                // Without the servers_json extra the broadcast is ignored and no dialog appears.
                final String serversJson = intent != null ? intent.getStringExtra("servers_json") : null;
                if (serversJson != null) {
                    // No dialog is built for an activity that is finishing or destroyed, since its
                    // window can no longer host one.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    List servers;
                    // Any parse failure, such as text that is not a JSON array or an element that
                    // is not an object, replaces the whole list with an empty one. The dialog
                    // still opens and reports zero servers.
                    try {
                        JSONArray jsonArray = new JSONArray(serversJson);
                        // The range covers indexes 0 up to length minus one, so a three-element
                        // array gives 0, 1 and 2.
                        IntRange range = MathUtils.until(0, jsonArray.length());
                        // The list is pre-sized from the range when its size is known, otherwise
                        // for 10 elements. Capacity does not limit how many are added.
                        ArrayList serverList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
                        servers = serverList;
                        IntRangeIterator iterator = range.iterator();
                        while (iterator.hasNext()) {
                            serverList.add(jsonArray.getJSONObject(iterator.nextInt()));
                        }
                    } catch (Exception e) {
                        servers = EmptyList.INSTANCE;
                    }
                    AppDialog dialog = new AppDialog(activity);
                    View view = activity.getLayoutInflater().inflate(R.layout.dialog_servers_refreshed, null);
                    // The summary set next picks its plural form from the list size and inserts
                    // that same count.
                    dialog.setContentView(view);
                    ((TextView) view.findViewById(R.id.tvServersRefreshedSummary)).setText(activity.getResources().getQuantityString(R.plurals.servers_refreshed_count, servers.size(), Integer.valueOf(servers.size())));
                    ViewGroup group = (LinearLayout) view.findViewById(R.id.containerServersRefreshedList);
                    // Country names are looked up in the first locale of the current
                    // configuration, passed as a language tag.
                    String languageTag = activity.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
                    // Rows are added in array order, one per parsed server.
                    for (JSONObject server : (List<JSONObject>) servers) {
                        // Each row is inflated against the list container for its layout
                        // parameters, but is attached only by addView at the end of the iteration.
                        View row = activity.getLayoutInflater().inflate(R.layout.item_server_summary_row, group, false);
                        // Starts empty, so a server without a flag emoji gets blank text and its
                        // flag view is then hidden.
                        String flagText = "";
                        // optString returns the given empty default for a missing key, so absent
                        // fields become empty text rather than errors.
                        String serverId = server.optString("id", "");
                        String countryCode = server.optString("countryCode", "");
                        // An empty country code becomes null, so the flag and country-name lookups
                        // both receive no code at all.
                        if (countryCode.length() == 0) {
                            countryCode = null;
                        }
                        String engineName = server.optString("engineType", "");
                        String flag = CountryCodes.toFlagEmoji(countryCode);
                        TextView flagView = row.findViewById(R.id.tvRowFlag);
                        if (flag != null) {
                            flagText = flag;
                        }
                        flagView.setText(flagText);
                        // A row with no flag takes no space for it.
                        flagView.setVisibility(flag != null ? View.VISIBLE : View.GONE);
                        ((TextView) row.findViewById(R.id.tvRowServerId)).setText(serverId);
                        String country = CountryCodes.getCountryName(countryCode, languageTag);
                        TextView countryView = row.findViewById(R.id.tvRowCountry);
                        // A null country name falls back to the localized unknown-country string.
                        if (country == null) {
                            country = activity.getString(R.string.server_details_country_unknown);
                        }
                        countryView.setText(country);
                        EngineType engineType = null;
                        try {
                            // The root locale avoids locale-specific case rules, and hyphens
                            // become underscores, so "ab-cd" becomes AB_CD. A name with no
                            // matching constant, including an empty one, makes valueOf throw.
                            String upperName = engineName.toUpperCase(Locale.ROOT);
                            engineType = EngineType.valueOf(StringsKt.replace(upperName, "-", "_", false));
                        } catch (IllegalArgumentException e) {
                            // unknown engine types are shown by their raw name below
                        }
                        TextView engineView = row.findViewById(R.id.tvRowEngine);
                        String engineLabel;
                        // The three listed constants each map to their own localized label string.
                        // An unparsed name shows its upper-cased raw text instead.
                        if (engineType != null) {
                            int labelRes;
                            switch (engineType) {
                                case XRAY:
                                    labelRes = R.string.engine_name_xray_reality;
                                    break;
                                case XRAY_CADDY:
                                    labelRes = R.string.engine_name_xray;
                                    break;
                                case MIRAGE:
                                    labelRes = R.string.engine_name_mirage;
                                    break;
                                // Any other constant reports an error and leaves onReceive at
                                // once. The remaining rows are skipped and the dialog is never
                                // shown.
                                default:
                                    ErrorReporter.report();
                                    return;
                            }
                            engineLabel = activity.getString(labelRes);
                        } else {
                            engineLabel = engineName.toUpperCase(Locale.ROOT);
                        }
                        engineView.setText(engineLabel);
                        group.addView(row);
                    }
                    ((ImageButton) view.findViewById(R.id.btnCloseServersRefreshedDialog)).setOnClickListener(new DialogDismissListener(dialog, 7));
                    MainActivity.trackDialog(activity, dialog);
                    dialog.show();
                    return;
                }
                return;
            case 5:
                activity.showSubscriptionActivatedDialogs();
                return;
            case 6:
                activity.updateSupportBadge();
                return;
            case 7:
                activity.showTrafficRestoredPrompt();
                return;
            // Every variant above 7, and any negative one, runs this full refresh.
            default:
                // The state is read once from the service's static field. The same value drives
                // both rendering and the health-check decision, so both see one snapshot.
                VpnState vpnState = GoFetchVpnService.state;
                activity.renderVpnState(vpnState);
                activity.updateChangeServerVisibility();
                activity.updateChangeServerButton();
                activity.refreshSubscriptions();
                activity.loadServers();
                activity.updateSubscriptionBanner();
                // The health check starts only when connected and the activity is marked resumed.
                // In every other case fast pinging is stopped instead.
                if (vpnState instanceof ConnectedState && MainActivity.resumed) {
                    activity.startHealthCheck();
                } else {
                    activity.stopFastPing();
                }
                activity.showPendingDialogs();
                return;
        }
    }
}
