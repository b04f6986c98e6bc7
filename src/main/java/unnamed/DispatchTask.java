/*
 * Bundles one of three deferred actions into a Runnable, chosen by kind. Kind 0 forwards a
 * heartbeat to the VPN service. Kind 1 applies the result of sending a support chat message to the
 * support screen. Any other kind passes the stored values to a callback on target. The fields are
 * untyped and reinterpreted for each kind, so the casts in run succeed only when the constructor
 * arguments match that kind's layout. The second constructor fixes kind to 1 for the support case.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.gofetch.support.SupportActivity;
import com.example.gofetch.vpn.GoFetchVpnService;
import com.gofetchsecure.app.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import yads.b93;
import yads.u93;
import yads.v93;
import yads.z13;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run: 0, 1, or any other value.
     */
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    /**
     * Holds the heartbeat map for kind 0, the pending message for kind 1, and the IOException for
     * other kinds.
     */
    public final Object extra;
    /**
     * For kind 1, true takes the message-sent path and false the failure path. Other kinds pass it
     * through to their callee.
     */
    public final boolean flag;

    public DispatchTask(
        Object target,
        Object arg1,
        Object arg2,
        Object arg3,
        Serializable extra,
        boolean flag,
        int kind
    ) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.extra = extra;
        this.flag = flag;
    }

    /**
     * Fills the fields for kind 1. draftText is restored into the input on failure, and errorCode
     * chooses the toast text.
     */
    public DispatchTask(
        SupportActivity activity,
        boolean isDraft,
        SupportMessage message,
        String text,
        String draftText,
        String errorCode
    ) {
        this.kind = 1;
        this.target = activity;
        this.flag = isDraft;
        this.extra = message;
        this.arg1 = text;
        this.arg2 = draftText;
        this.arg3 = errorCode;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                GoFetchVpnService.sendHeartbeat(
                    (GoFetchVpnService) this.target,
                    (String) this.arg1,
                    (String) this.arg2,
                    (String) this.arg3,
                    (LinkedHashMap) this.extra,
                    this.flag
                );
                return;
            case 1:
                var activity = (SupportActivity) this.target;
                var message = (SupportMessage) this.extra;
                var sentText = (String) this.arg1;
                var draftText = (String) this.arg2;
                var errorCode = (String) this.arg3;

                // The pending draft is cleared and Send is re-enabled whatever the outcome.
                activity.draft = null;
                ArrayList<SupportMessage> list = activity.messages;
                View sendButton = activity.sendButton;
                if (sendButton == null) {
                    // A btnSend view that was never set throws here, following Kotlin lateinit
                    // rules.
                    Intrinsics.throwUninitializedPropertyAccessException("btnSend");
                    throw null;
                }
                sendButton.setEnabled(true);

                // Finds the first row with the same message id. The index stays -1 if the message
                // is no longer in the list.
                int indexToReplace = -1;
                for (int i = 0, size = list.size(); i < size; i++) {
                    if (Intrinsics.areEqual(((SupportMessage) list.get(i)).id, message.id)) {
                        indexToReplace = i;
                        break;
                    }
                }

                if (flag) {
                    // A copy of the pending message with status SENT and sentText as its last
                    // field. All other fields are carried over.
                    SupportMessage sentMessage = new SupportMessage(
                        message.id,
                        message.text,
                        message.sender,
                        message.timestamp,
                        MessageStatus.SENT,
                        message.hint,
                        sentText
                    );
                    AvatarHelpers.appendSupportMessage(sentMessage);
                    // The row is replaced only if it is still present. appendSupportMessage runs
                    // either way.
                    if (indexToReplace != -1) {
                        list.set(indexToReplace, sentMessage);
                    }
                    // The hint is shown only with the first confirmation
                    String hint = null;
                    // scrolled is only ever set to true here, so every later confirmation is added
                    // without a hint.
                    if (!activity.scrolled) {
                        activity.scrolled = true;
                        hint = activity.getString(R.string.support_message_sent_hint);
                    }
                    // Each confirmation row gets a random id, so repeated confirmations never
                    // share an id.
                    list.add(
                        new SupportMessage(
                            "system-" + UUID.randomUUID(),
                            Objects.requireNonNull(activity.getString(R.string.support_message_sent_system)),
                            MessageSender.SYSTEM,
                            System.currentTimeMillis(),
                            null,
                            hint,
                            null,
                            80
                        )
                    );
                    // Stores the send time, in wall-clock milliseconds like the message
                    // timestamps, under SUPPORT_AWAITING_SINCE_MS.
                    LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS")
                        .putLong("SUPPORT_AWAITING_SINCE_MS", System.currentTimeMillis())
                        .apply();
                    BaseRange.schedule(900000L);
                } else {
                    // The failed message is removed from the list, and its text goes back into the
                    // input below.
                    if (indexToReplace != -1) {
                        list.remove(indexToReplace);
                    }
                    // If the removal left the chat empty, the intro row is added again so the list
                    // is never blank.
                    if (list.isEmpty()) {
                        list.add(
                            new SupportMessage(
                                "system-intro",
                                Objects.requireNonNull(activity.getString(R.string.support_chat_empty_intro)),
                                MessageSender.SYSTEM,
                                System.currentTimeMillis(),
                                null,
                                null,
                                null,
                                112
                            )
                        );
                    }
                    EditText messageInput = activity.messageInput;
                    if (messageInput == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etMessage");
                        throw null;
                    }
                    messageInput.setText(draftText);
                    EditText inputForCursor = activity.messageInput;
                    if (inputForCursor == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etMessage");
                        throw null;
                    }
                    // Puts the cursor at the end of the restored text. draftText must be non-null
                    // here, or length() throws.
                    inputForCursor.setSelection(draftText.length());
                    int textRes;
                    // ERR_NO_TOKEN_YET is matched as raw text before parsing. All other codes go
                    // through ApiErrorParser.
                    if (Intrinsics.areEqual(errorCode, "ERR_NO_TOKEN_YET")) {
                        textRes = R.string.err_support_no_token;
                    } else if (errorCode != null) {
                        ApiErrorCode.Companion.getClass();
                        ApiErrorCode code = ApiErrorParser.parse(errorCode);
                        int mapped;
                        if (code == null) {
                            mapped = -1;
                        } else {
                            // The switch map turns the enum ordinal into 1 to 5 for the support
                            // errors handled below. A code that does not parse becomes -1. Any
                            // value without a branch gets the generic failure text.
                            mapped = SupportErrorMappings.$SwitchMap$unnamed$ApiErrorCode[code.ordinal()];
                        }
                        if (mapped == 1) {
                            textRes = R.string.err_support_message_too_long;
                        } else if (mapped == 2) {
                            textRes = R.string.err_support_empty_message;
                        } else if (mapped == 3) {
                            textRes = R.string.err_support_invalid_token;
                        } else if (mapped == 4) {
                            textRes = R.string.err_support_invalid_request;
                        } else if (mapped == 5) {
                            textRes = R.string.err_support_rate_limited_server;
                        } else {
                            textRes = R.string.err_support_message_failed;
                        }
                    } else {
                        textRes = R.string.err_support_message_failed;
                    }
                    Toast.makeText(activity, activity.getString(textRes), Toast.LENGTH_LONG).show();
                }
                // The adapter is refreshed after the list changes, for both outcomes.
                activity.refreshAdapter();
                return;
            // Any kind other than 0 or 1 lands here and casts every field to the callback's
            // parameter types. Mismatched arguments raise ClassCastException.
            default:
                ((u93) this.target).a(
                    (v93) this.arg1,
                    (z13) this.arg2,
                    (b93) this.arg3,
                    (IOException) this.extra,
                    this.flag
                );
                return;
        }
    }
}
