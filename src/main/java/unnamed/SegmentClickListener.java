package unnamed;

import android.content.Context;
import android.view.View;

import com.example.gofetch.RoutingModeActivity;

/** Clicks on the routing screen: 0 to 2 pick ALL, SELECTED_ONLY, ALL_EXCEPT; 3 edits the app list. */
public final class SegmentClickListener implements View.OnClickListener {
    public final RoutingModeActivity activity;
    public final int index;

    /**
     * One listener per segment; index alone decides what a click does.
     */
    public SegmentClickListener(RoutingModeActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 0:
                activity.selectMode(SelectionMode.ALL);
                break;
            case 1:
                activity.selectMode(SelectionMode.SELECTED_ONLY);
                break;
            case 2:
                activity.selectMode(SelectionMode.ALL_EXCEPT);
                break;
            // Any index outside 0 to 2, not only 3, opens the list editor.
            default:
                // The list editor opens for the saved mode, the one the summary shows.
                activity.openAppSelect(RoutingModeParser.parse(
                        activity.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getString("ROUTING_MODE", null)));
                break;
        }
    }
}
