package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gofetchsecure.app.R;

/**
 * Views of one app row in the routing app list (item_app).
 */
public final class AppViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView nameView;
    public final CompoundButton bypassSwitch;

    public AppViewHolder(View itemView) {
        super(itemView);
        this.iconView = itemView.findViewById(R.id.ivAppIcon);
        this.nameView = itemView.findViewById(R.id.tvAppName);
        this.bypassSwitch = itemView.findViewById(R.id.cbAppSelected);
    }
}
