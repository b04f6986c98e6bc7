package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gofetchsecure.app.R;

/**
 * Views of one subscription card (item_subscription).
 */
public final class SubscriptionViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final ProgressBar progressBar;
    public final TextView percentText;
    public final TextView trafficText;
    public final ImageView statusIcon;
    public final TextView expiryText;

    public SubscriptionViewHolder(View itemView) {
        super(itemView);
        // Each view is looked up once here, so binding a recycled card repeats no findViewById. An
        // id missing from the layout leaves its field null.
        this.title = itemView.findViewById(R.id.tvSubscriptionTitle);
        this.progressBar = itemView.findViewById(R.id.progressSubscriptionTraffic);
        this.percentText = itemView.findViewById(R.id.tvSubscriptionPercent);
        this.trafficText = itemView.findViewById(R.id.tvSubscriptionTraffic);
        this.statusIcon = itemView.findViewById(R.id.ivSubscriptionStatus);
        this.expiryText = itemView.findViewById(R.id.tvSubscriptionExpiry);
    }
}
