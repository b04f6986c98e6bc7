/*
 * Holds a broadcast receiver with its intent filter, plus registered and dead flags that start
 * false and are left for other code to set; only dead changes the output, adding DEAD to the
 * toString text.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public final class ReceiverRecord
{
    public boolean registered;
    public boolean dead;
    public final IntentFilter filter;
    public final BroadcastReceiver receiver;

    public ReceiverRecord(BroadcastReceiver r, IntentFilter f)
    {
        filter = f;
        receiver = r;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder(128);
        builder.append("Receiver{");
        builder.append(receiver);
        builder.append(" filter=");
        builder.append(filter);
        if (dead) builder.append(" DEAD");
        builder.append("}");
        return builder.toString();
    }
}
