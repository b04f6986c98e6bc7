package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gofetchsecure.app.R;

/**
 * Looks up the views of one support chat row once, so binding reuses them. A missing id leaves its
 * field null, and a view of another type throws ClassCastException.
 */
public final class MessageViewHolder extends RecyclerView.ViewHolder {
    public final CardView cardMessage;
    public final TextView textMessage;
    public final TextView textWizardHint;
    public final TextView tvTime;
    public final TextView tvStatus;
    public final TextView tvAwaiting;

    public MessageViewHolder(View itemView) {
        super(itemView);
        this.cardMessage = (CardView) itemView.findViewById(R.id.cardMessage);
        this.textMessage = (TextView) itemView.findViewById(R.id.textMessage);
        this.textWizardHint = (TextView) itemView.findViewById(R.id.textWizardHint);
        this.tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        this.tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        this.tvAwaiting = (TextView) itemView.findViewById(R.id.tvAwaiting);
    }
}
