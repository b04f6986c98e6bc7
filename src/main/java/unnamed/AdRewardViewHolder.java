package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gofetchsecure.app.R;

/**
 * Views of the rewarded-ad card (item_ad_reward).
 */
public final class AdRewardViewHolder extends RecyclerView.ViewHolder {
    public final View button;
    public final TextView buttonLabel;

    public AdRewardViewHolder(View itemView) {
        super(itemView);
        // Looked up once per holder; binding reuses these references.
        this.button = itemView.findViewById(R.id.btnWatchAd);
        this.buttonLabel = itemView.findViewById(R.id.tvWatchAdLabel);
    }
}
