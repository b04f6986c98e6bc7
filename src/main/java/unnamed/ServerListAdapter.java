package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gofetch.vpn.GoFetchVpnService;
import com.gofetchsecure.app.R;

import java.util.List;
import java.util.Locale;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * The main screen's server list. A row tap hands (serverId, action) to onServerAction; the info
 * button opens the server details dialog.
 */
public final class ServerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Function2 onServerAction;
    /**
     * Starts as the shared empty list, so getItemCount works before any items are set.
     */
    public List items = EmptyList.INSTANCE;
    /** Time of the last accepted row tap, for the 500 ms debounce in ClickActionHandler. */
    public long lastClickTime;

    public ServerListAdapter(Function2 onServerAction) {
        this.onServerAction = onServerAction;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServerNode server = (ServerNode) items.get(position);
        View row = holder.itemView;
        Context context = row.getContext();

        String flag = CountryCodes.toFlagEmoji(server.countryCode);
        TextView flagView = row.findViewById(R.id.tvServerFlag);
        flagView.setText(flag != null ? flag : "");
        // With no flag the view is removed from the layout rather than left blank.
        flagView.setVisibility(flag != null ? View.VISIBLE : View.GONE);
        ((TextView) row.findViewById(R.id.tvServerName)).setText(server.serverId);

        // The row of the active server is marked while the tunnel is up or coming up.
        VpnState state = GoFetchVpnService.state;
        // Read on every bind, so rows only show a newly saved id after they are bound again.
        String activeServerId = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getString("active_server_id", null);
        // A null saved id matches no row; a null serverId here throws.
        boolean active = server.serverId.equals(activeServerId);
        TextView statusView = row.findViewById(R.id.tvServerStatus);
        // 0 means no status; it also selects the plain background below.
        int statusRes = 0;
        if (active && state instanceof ConnectedState) {
            statusRes = R.string.server_status_connected;
        } else if (active && (state instanceof ConnectingState || state instanceof PendingState)) {
            statusRes = R.string.server_status_connecting;
        }
        if (statusRes != 0) {
            statusView.setText(statusRes);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
        row.setBackgroundResource(statusRes != 0 ? R.drawable.bg_server_row_active : R.drawable.bg_server_row);

        EngineType engine;
        try {
            // Locale.ROOT keeps case mapping stable in every locale; for example, "a-b" becomes
            // "A_B". A null engineType throws NullPointerException, which is not caught.
            engine = EngineType.valueOf(StringsKt.replace(server.engineType.toUpperCase(Locale.ROOT), "-", "_", false));
        } catch (IllegalArgumentException e) {
            // Unknown engines are shown by their raw name in the details dialog.
            engine = null;
        }
        // The click handler gets the state read at bind time, not the state at tap time.
        row.setOnClickListener(new ClickActionHandler(this, server, state, 1));
        row.findViewById(R.id.btnServerInfo).setOnClickListener(new ClickActionHandler(this, context, server, engine));
    }
}
