/*
 * Dispatches a view click to one of several handlers chosen by the action code given at
 * construction, with target holding the object that handler works on. Two actions carry real
 * logic: activating a license key on the purchase screen and sending a support message. Both
 * validate input, lock the UI against repeats, build a JSON body from the cached token and gateway
 * prefs, and run an ApiTask on a new thread that reports to a callback. The other codes forward
 * the click to ad SDK screens, dismiss a dialog or invoke a function, and JSON errors are rethrown
 * unchecked.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gofetch.App;
import com.example.gofetch.purchase.PurchaseSubscriptionActivity;
import com.example.gofetch.support.SupportActivity;
import com.gofetchsecure.app.R;
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import yads.do2;
import yads.dp4;
import yads.dz3;
import yads.pz4;
import yads.tm2;
import yads.yv1;

public final class ClickRouter implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick. The target must be of the type that branch casts to,
     * or the click fails with ClassCastException. Codes above 11 or below 0 fall to the default
     * branch.
     */
    public final int action;
    public final Object target;

    public ClickRouter(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            switch (this.action) {
                case 0:
                    // Hands the click to the ad SDK's integration inspector screen.
                    IntegrationInspectorActivity.j((IntegrationInspectorActivity) this.target, view);
                    return;
                case 1: {
                    PurchaseSubscriptionActivity activity = (PurchaseSubscriptionActivity) this.target;
                    // Set once a request has been started below, so repeated taps during an
                    // activation do nothing here.
                    if (activity.activationInProgress) {
                        return;
                    }
                    // Cancels any pending delayed hide before the error label is hidden directly,
                    // so a hide queued for an earlier error cannot hide one shown after this
                    // click.
                    activity.handler.removeCallbacks(activity.hideKeyErrorTask);

                    View tvActivationKeyError = activity.tvActivationKeyError;
                    if (tvActivationKeyError == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvActivationKeyError");
                        throw null;
                    }
                    tvActivationKeyError.setVisibility(View.GONE);

                    EditText etActivationKey = activity.etActivationKey;
                    if (etActivationKey == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etActivationKey");
                        throw null;
                    }
                    String input = StringUtils.trim(etActivationKey.getText().toString()).toString();

                    // Whitespace-only input trims to empty and is reported as an empty key, which
                    // is a different error from the invalid-format one below.
                    if (input.length() == 0) {
                        activity.showKeyError(R.string.err_key_empty);
                        return;
                    }

                    String key = StringUtils.trim(input).toString();
                    ActivationKey parsedKey;
                    // Accepted forms are the scheme prefix followed by an invite key or any other
                    // non-empty value, or a bare invite key. For example, prefix plus "inv-ABC" is
                    // parsed as an invite from "inv-ABC", and prefix plus "XYZ" becomes a plain
                    // ActivationKey. The prefix alone leaves an empty remainder that maps to null.
                    if (StringMatcher.startsWith(key, "gofetch:", false)) {
                        String subKey = StringUtils.trim(StringUtils.substringAfter(key, "gofetch:")).toString();
                        if (StringMatcher.startsWith(subKey, "inv-", true)) {
                            parsedKey = DistributionSampler.parseInviteKey(subKey);
                        } else {
                            if (subKey.length() == 0) {
                                subKey = null;
                            }
                            parsedKey = subKey != null ? new ActivationKey(key, subKey, false) : null;
                        }
                    } else if (StringMatcher.startsWith(key, "inv-", true)) {
                        parsedKey = DistributionSampler.parseInviteKey(key);
                    } else {
                        // Any other text yields no key and is reported as invalid format.
                        parsedKey = null;
                    }

                    if (parsedKey == null) {
                        activity.showKeyError(R.string.err_key_invalid_format);
                        return;
                    }

                    // The lock is taken only after validation passes, so a rejected key leaves the
                    // button usable.
                    activity.activationInProgress = true;

                    View btnActivateKey = activity.btnActivateKey;
                    if (btnActivateKey == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnActivateKey");
                        throw null;
                    }
                    btnActivateKey.setEnabled(false);

                    // Same view as above, reused to show the in-progress label.
                    TextView tvBtnActivate = activity.btnActivateKey;
                    if (tvBtnActivate == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnActivateKey");
                        throw null;
                    }
                    tvBtnActivate.setText(activity.getString(R.string.btn_activate_key_progress));

                    // Only the key field of the parsed result goes into the request; the callback
                    // receives the whole parsed object.
                    String finalKey = parsedKey.key;
                    KeyActivationCallback callback = new KeyActivationCallback(activity, parsedKey, 0);

                    App app = AppContext.requireApp();

                    String storedToken = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "token", null);
                    String gatewayIp = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "GATEWAY_IP", null);
                    String gatewayDomain = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "GATEWAY_DOMAIN", null);

                    // All three cached values must be present and non-empty. Otherwise no thread
                    // is started, and the callback gets a failure with the no-token code at once,
                    // on the click thread.
                    if (storedToken != null && storedToken.length() != 0 && gatewayIp != null && gatewayIp.length() != 0
                            && gatewayDomain != null && gatewayDomain.length() != 0) {
                        JSONObject json = new JSONObject();
                        json.put("token", storedToken);
                        json.put("key", finalKey);
                        json.put("timestamp", Instant.now().toString());
                        json.put("appVersion", AppContext.appVersion(app));
                        String release = Build.VERSION.RELEASE;
                        json.put("osVersion", release == null ? "Unknown" : release);
                        json.put("deviceModel", AppContext.deviceModel());

                        // The request runs off the UI thread. The final argument differs between
                        // key activation and support sending.
                        new Thread(new ApiTask(gatewayIp, gatewayDomain, storedToken, json, callback, 3)).start();
                    } else {
                        Log.w("GoFetch", "[KEY] Активация невозможна: нет токена/шлюза в кэше");
                        callback.invoke(Boolean.FALSE, null, "ERR_NO_TOKEN_YET");
                    }
                    return;
                }
                case 2:
                    ((AlertDialog) this.target).dismiss();
                    return;
                case 3: {
                    Function0 function = (Function0) this.target;
                    function.invoke();
                    return;
                }
                case 4: {
                    SupportActivity activity = (SupportActivity) this.target;
                    ArrayList<SupportMessage> messages = activity.messages;
                    // Draft holds the id of a message still being sent, so only one support send
                    // is in flight at a time.
                    if (activity.draft != null) return;

                    EditText etMessage = activity.messageInput;
                    if (etMessage == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etMessage");
                        throw null;
                    }
                    String text = StringsKt.trim(etMessage.getText().toString()).toString();
                    if (text.length() == 0) return;
                    // The limit is on UTF-8 bytes, not characters. For example, 3000 Cyrillic
                    // letters take 6000 bytes and pass, but 4000 take 8000 and are refused.
                    if (text.getBytes(Charsets.UTF_8).length > 7692) {
                        Toast.makeText(activity, activity.getString(R.string.err_support_message_too_long), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Fifteen stored send timestamps trigger the rate limit. The wait shown is the
                    // first stored timestamp plus 60 s, minus now.
                    if (SupportSendHistory.load().size() >= 15) {
                        List<Long> recents = SupportSendHistory.load();
                        long remaining = 0L;
                        if (recents.size() >= 15) {
                            long left = ((Number) CollectionsKt.first(recents)).longValue() + 60000L
                                    - System.currentTimeMillis();
                            if (left >= 0L) {
                                remaining = left;
                            }
                        }
                        int seconds = (int) (remaining / 1000L);
                        // Example: a first timestamp 45,000 ms ago gives 15,000 ms left and a 15 s
                        // message. A negative remainder stays 0 and, like any value under a
                        // second, is shown as 1 s.
                        if (seconds < 1) seconds = 1;
                        Toast.makeText(activity, activity.getString(R.string.err_support_rate_limited, Integer.valueOf(seconds)), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Создание черновика
                    CollectionsKt.removeAll(messages, new EntryFormatter(12));
                    // The random id marks the pending draft locally and is sent as clientMessageId
                    // in the request.
                    String id = UUID.randomUUID().toString();
                    SupportMessage draft = new SupportMessage(id, text, MessageSender.OUTGOING, System.currentTimeMillis(),
                            MessageStatus.SENDING, null, null, 96);
                    activity.draft = id;

                    View btnSend = activity.sendButton;
                    if (btnSend == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnSend");
                        throw null;
                    }
                    btnSend.setEnabled(false);

                    // The draft appears in the list immediately with sending status, before any
                    // network reply.
                    messages.add(draft);
                    activity.refreshAdapter();

                    EditText editable = activity.messageInput;
                    if (editable == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etMessage");
                        throw null;
                    }
                    editable.getText().clear();

                    // Добавляем timestamp в лимиты
                    List<Long> updated = new ArrayList<>(SupportSendHistory.load());
                    updated.add(Long.valueOf(System.currentTimeMillis()));
                    // The send is counted before the request is made, so a message that fails or
                    // is never sent still uses up a slot.
                    SupportSendHistory.save(updated);

                    SupportSendCallback sendCallback = new SupportSendCallback(activity, draft, text);
                    App app = AppContext.requireApp();

                    String token = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "token", null);
                    String gatewayIp = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "GATEWAY_IP", null);
                    String gatewayDomain = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "GATEWAY_DOMAIN", null);

                    // Same cache check as key activation. When it fails, the callback receives the
                    // no-token code synchronously.
                    if (token != null && token.length() != 0 && gatewayIp != null && gatewayIp.length() != 0
                            && gatewayDomain != null && gatewayDomain.length() != 0) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("token", token);
                        jsonObject.put("clientMessageId", id);
                        jsonObject.put("timestamp", Instant.now().toString());
                        jsonObject.put("appVersion", AppContext.appVersion(app));
                        String release = Build.VERSION.RELEASE;
                        jsonObject.put("osVersion", release == null ? "Unknown" : release);
                        jsonObject.put("deviceModel", AppContext.deviceModel());
                        jsonObject.put("message", text);
                        // The body carries the message text and its client id alongside the same
                        // device fields used for activation.
                        new Thread(new ApiTask(gatewayIp, gatewayDomain, token, jsonObject, sendCallback, 4)).start();
                    } else {
                        Log.w("GoFetch", "Отправка в поддержку невозможна: нет токена или адреса шлюза в кэше.");
                        sendCallback.invoke(Boolean.FALSE, null, "ERR_NO_TOKEN_YET");
                    }
                    return;
                }
                // Codes 5 to 11 pass the clicked view to the targets' own click handlers in ad SDK
                // classes.
                case 5:
                    do2.a((do2) this.target, view);
                    return;
                case 6:
                    dp4.a((dp4) this.target, view);
                    return;
                case 7:
                    ((dz3) this.target).a(view);
                    return;
                case 8:
                    pz4.a((pz4) this.target, view);
                    return;
                case 9:
                    yads.ra.a((yads.ra) this.target, view);
                    return;
                case 10:
                    tm2.a((tm2) this.target, view);
                    return;
                case 11:
                    yv1.a((yv1) this.target, view);
                    return;
                default:
                    // Any other code treats target as a one-argument function and lets the ad SDK
                    // helper apply it to the view.
                    yads.zg0.a((Function1) this.target, view);
                    return;
            }
        } catch (JSONException e) {
            // JSONObject.put declares the checked JSONException, which onClick cannot throw. The
            // throw keyword here only satisfies the compiler, since sneakyThrow throws itself.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // checked exception passes through with no compile error. The method never returns
        // normally.
        throw (T) thrown;
    }
}
