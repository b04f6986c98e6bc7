/*
 * Binds rows for a RecyclerView in one of two modes, fixed by the constructor used. Kind 0 shows
 * an app list of section headers and app rows whose icons load in the background; kind 1 shows
 * support chat bubbles. The items, helper and data fields are read as different types in each
 * mode, so every method switches on kind first. In kind 0, onBindViewHolder and onViewRecycled
 * share a map of pending icon loads keyed by position. In kind 1, the id of the last outgoing
 * message, found at construction, decides where the awaiting-reply note appears.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gofetchsecure.app.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class AppListAdapter extends RecyclerView.Adapter {

    // 0: app list with section headers, 1: support chat messages
    public final int kind;

    public List items;

    // kind 0: item click action; kind 1: time formatter
    public final Object helper;

    // kind 0: pending icon loads by position; kind 1: id of the last outgoing message
    public Serializable data;

    /**
     * App list mode starts with no items. The map keeps insertion order and holds at most one
     * pending load per position.
     */
    public AppListAdapter(ActivityAction appItemClickAction) {
        super();
        this.kind = 0;
        this.items = EmptyList.INSTANCE;
        this.helper = appItemClickAction;
        this.data = new LinkedHashMap<>();
    }

    /**
     * Chat mode scans the messages from last to first and keeps the id of the newest OUTGOING one,
     * or null if there is none. This id is computed only here.
     */
    public AppListAdapter(List messages) {
        super();
        this.kind = 1;
        this.items = messages;
        this.helper = new SimpleDateFormat("HH:mm", Locale.getDefault());
        ListIterator listIterator = this.items.listIterator(this.items.size());
        Object candidate;
        while (true) {
            if (!listIterator.hasPrevious()) {
                candidate = null;
                break;
            }
            candidate = listIterator.previous();
            if (((SupportMessage) candidate).sender == MessageSender.OUTGOING) {
                break;
            }
        }
        SupportMessage lastOutgoing = (SupportMessage) candidate;
        this.data = lastOutgoing != null ? lastOutgoing.id : null;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * App rows map to view type 1 and headers to view type 0. An item of any other type is
     * reported and treated as a header. Chat mode uses the default type for every row.
     */
    @Override
    public int getItemViewType(int position) {
        switch (this.kind) {
            case 0: {
                AppListItem listItem = (AppListItem) this.items.get(position);
                if (listItem instanceof HeaderItem) {
                    return 0;
                }
                if (listItem instanceof AppItem) {
                    return 1;
                }
                ErrorReporter.report();
                return 0;
            }
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.kind) {
            case 0: {
                AppListItem item = (AppListItem) this.items.get(position);
                if (item instanceof HeaderItem) {
                    HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                    String title = ((HeaderItem) item).title;
                    headerHolder.titleView.setText(title);
                } else if (item instanceof AppItem) {
                    AppViewHolder appHolder = (AppViewHolder) holder;
                    AppEntry app = ((AppItem) item).app;
                    TextView nameView = appHolder.nameView;
                    CompoundButton bypassSwitch = appHolder.bypassSwitch;
                    nameView.setText(app.label);
                    // A placeholder icon is set first, so a reused row does not keep the previous
                    // app's icon while the new one is fetched.
                    appHolder.iconView.setImageResource(android.R.drawable.sym_def_app_icon);
                    // Any earlier load still pending for this position is cancelled before a new
                    // one starts, so a load that has not started yet does not run for a row now
                    // showing another app. cancel(false) lets a load that is already running
                    // finish.
                    Map map = (LinkedHashMap) this.data;
                    Future future = (Future) map.remove(Integer.valueOf(position));
                    if (future != null) {
                        future.cancel(false);
                    }
                    Context context = appHolder.itemView.getContext();
                    String packageName = app.packageName;
                    DrawableCallback callback = new DrawableCallback(appHolder, position, 0);
                    Future iconLoad;
                    // A cached drawable is applied at once and leaves no future to track.
                    // Otherwise the load goes to the shared executor with the application context,
                    // and its future is stored under this position.
                    Drawable drawable = IconLoader.cache.get(packageName);
                    if (drawable != null) {
                        callback.invoke(drawable);
                        iconLoad = null;
                    } else {
                        Context applicationContext = context.getApplicationContext();
                        iconLoad = IconLoader.executor.submit(new SwitchRunnable(applicationContext, packageName, callback, 0));
                    }
                    if (iconLoad != null) {
                        map.put(Integer.valueOf(position), iconLoad);
                    }
                    // The listener is cleared before setChecked, so restoring the saved state does
                    // not fire a listener left over from the row's previous binding.
                    bypassSwitch.setOnCheckedChangeListener(null);
                    bypassSwitch.setChecked(app.checked);
                    appHolder.itemView.setOnClickListener(new ClickActionHandler(app, appHolder, this, 0));
                } else {
                    ErrorReporter.report();
                }
                return;
            }
            default: {
                MessageViewHolder messageHolder = (MessageViewHolder) holder;
                TextView tvAwaiting = messageHolder.tvAwaiting;
                TextView tvStatus = messageHolder.tvStatus;
                TextView tvTime = messageHolder.tvTime;
                SupportMessage message = (SupportMessage) this.items.get(position);
                TextView messageView = messageHolder.textMessage;
                String hint = message.hint;
                MessageStatus messageStatus = message.status;
                MessageSender messageSender = message.sender;
                messageView.setText(message.text);
                messageView.setTextIsSelectable(true);
                TextView hintView = messageHolder.textWizardHint;
                hintView.setTextIsSelectable(true);
                // Scaled pixels, so the size follows the user's font scale.
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
                // Bubble text is capped at 78% of the screen width. For example, a 1080 px wide
                // display gives 842 px (1080 × 0.78 = 842.4, truncated).
                messageView.setMaxWidth((int) (messageHolder.itemView.getResources().getDisplayMetrics().widthPixels * 0.78f));
                CardView cardMessage = messageHolder.cardMessage;
                ViewGroup.LayoutParams layoutParams = cardMessage.getLayoutParams();
                // Alignment is applied only when the card sits in a FrameLayout; with any other
                // parent params the card keeps its current gravity.
                FrameLayout.LayoutParams frameParams = layoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) layoutParams : null;
                if (frameParams != null) {
                    int gravity;
                    // Outgoing messages align to the end, incoming to the start, and system
                    // messages to the centre.
                    switch (messageSender) {
                        case OUTGOING:
                            gravity = Gravity.END;
                            break;
                        case INCOMING:
                            gravity = Gravity.START;
                            break;
                        case SYSTEM:
                            gravity = Gravity.CENTER;
                            break;
                        // An unknown sender is reported and binding stops here, leaving the rest
                        // of the row as its previous binding set it.
                        default:
                            ErrorReporter.report();
                            return;
                    }
                    frameParams.gravity = gravity;
                    cardMessage.setLayoutParams(frameParams);
                }
                // System messages are centred notices with no time, status or awaiting note. Their
                // hint line shows only when the hint is non-empty.
                if (messageSender == MessageSender.SYSTEM) {
                    cardMessage.setCardBackgroundColor(Color.parseColor("#16301F"));
                    messageView.setTextColor(Color.parseColor("#E4E7F5"));
                    messageView.setGravity(Gravity.CENTER);
                    tvTime.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.GONE);
                    tvAwaiting.setVisibility(View.GONE);
                    if (hint == null || hint.length() == 0) {
                        hintView.setVisibility(View.GONE);
                        return;
                    } else {
                        hintView.setText(hint);
                        hintView.setGravity(Gravity.CENTER);
                        hintView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // User messages hide the hint line, and the bubble and time colours depend on the
                // direction of the message.
                messageView.setTextColor(Color.parseColor("#E4E7F5"));
                messageView.setGravity(Gravity.START);
                hintView.setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.VISIBLE);
                boolean outgoing = messageSender == MessageSender.OUTGOING;
                cardMessage.setCardBackgroundColor(Color.parseColor(outgoing ? "#2D6BFF" : "#4B3372"));
                tvTime.setText(((SimpleDateFormat) this.helper).format(new Date(message.timestamp)));
                tvTime.setTextColor(outgoing ? Color.parseColor("#C7D2FF") : Color.parseColor("#9BA3C7"));
                String statusText;
                // Sending shows an ellipsis and failed shows an exclamation mark in red. Sent
                // shows a check mark only on outgoing messages and is empty on incoming ones; an
                // unknown status is reported and stops binding.
                switch (messageStatus) {
                    case SENDING:
                        statusText = "…";
                        break;
                    case SENT:
                        statusText = outgoing ? "✓" : "";
                        break;
                    case FAILED:
                        statusText = "!";
                        break;
                    default:
                        ErrorReporter.report();
                        return;
                }
                tvStatus.setText(statusText);
                tvStatus.setTextColor(messageStatus == MessageStatus.FAILED ? Color.parseColor("#F44336") : outgoing ? Color.parseColor("#C7D2FF") : Color.parseColor("#9BA3C7"));
                // The "awaiting reply" note shows only under the last outgoing message, for one day
                boolean awaiting = false;
                // The start time is read from the VPN_SETTINGS preferences. A value of 0 means
                // unset and hides the note, as does an age of 86,400,000 ms (24 hours) or more, so
                // a message sent 23 hours ago still shows it.
                if (outgoing && messageStatus == MessageStatus.SENT && Intrinsics.areEqual(message.id, (String) this.data)) {
                    SharedPreferences supportPrefs = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
                    long awaitingSince = supportPrefs.getLong("SUPPORT_AWAITING_SINCE_MS", 0L);
                    if (!(awaitingSince == 0 || System.currentTimeMillis() - awaitingSince >= 86400000L)) {
                        awaiting = true;
                    }
                }
                tvAwaiting.setVisibility(awaiting ? View.VISIBLE : View.GONE);
                if (awaiting) {
                    tvAwaiting.setTextColor(Color.parseColor("#C7D2FF"));
                }
                return;
            }
        }
    }

    /**
     * In app mode, view type 0 inflates a section header and any other type inflates an app row.
     * Chat mode always inflates the message layout.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.kind) {
            case 0: {
                if (viewType == 0) {
                    View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_section_header, parent, false);
                    return new HeaderViewHolder(row);
                }
                View appRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
                return new AppViewHolder(appRow);
            }
            default: {
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_support_message, parent, false);
                return new MessageViewHolder(row);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        switch (this.kind) {
            case 0: {
                // Cancels the pending icon load stored under the row's current adapter position,
                // so a load that has not started is skipped for a row leaving the screen. Chat
                // mode only runs the default behaviour.
                super.onViewRecycled(holder);
                int adapterPosition = holder.getAdapterPosition();
                Map map = (LinkedHashMap) this.data;
                Future future = (Future) map.remove(Integer.valueOf(adapterPosition));
                if (future != null) {
                    future.cancel(false);
                }
                return;
            }
            default:
                super.onViewRecycled(holder);
                return;
        }
    }
}
