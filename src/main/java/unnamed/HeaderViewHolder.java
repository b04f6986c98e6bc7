package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gofetchsecure.app.R;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        // Looked up once here, so binding does not search the view tree each time.
        this.titleView = itemView.findViewById(R.id.tvSectionTitle);
    }
}
