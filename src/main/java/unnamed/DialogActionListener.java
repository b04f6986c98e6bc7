package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.example.gofetch.MainActivity;
import com.example.gofetch.RoutingModeActivity;
import com.example.gofetch.avatars.AvatarSelectActivity;
import com.example.gofetch.vpn.GoFetchVpnService;

/**
 * Action buttons of main-screen dialogs: 0 opens the avatars, 1 the app routing, 2 refreshes the
 * server list from the maintenance notice; the (activity, dialog) form opens the update link.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final Dialog dialog;
    public final MainActivity activity;
    public final int kind;

    public DialogActionListener(Dialog dialog, MainActivity activity, int kind) {
        this.dialog = dialog;
        this.activity = activity;
        this.kind = kind;
    }

    public DialogActionListener(MainActivity activity, Dialog dialog) {
        // Kind 3 matches no case and reaches the default branch, which opens the update link.
        this(dialog, activity, 3);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first for every kind, so its dismiss listener runs whichever
        // action follows.
        dialog.dismiss();
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, AvatarSelectActivity.class));
                break;
            case 1:
                activity.startActivity(new Intent(activity, RoutingModeActivity.class));
                break;
            case 2: {
                Intent intent = new Intent(activity, GoFetchVpnService.class);
                // This action asks the service only to refresh the server list.
                intent.setAction("FETCH_SERVERS_ONLY");
                activity.startService(intent);
                break;
            }
            // Any kind other than 0, 1 or 2 opens the update link.
            default:
                UpdateHelper.openUpdateLink(activity);
                break;
        }
    }
}
