/*
 * Bundles an owner, a config object, a TextView and an item list as a yads.bk2 implementation, and
 * only stores these references.
 */
package unnamed;

import android.widget.TextView;

import java.util.List;

import yads.bk2;

public final class TextBinder implements bk2 {
    public final yads.bq0 owner;
    public final yads.yt config;
    public final TextView textView;
    public final List items;

    public TextBinder(yads.bq0 owner, yads.yt config, TextView textView, List items) {
        this.owner = owner;
        this.config = config;
        this.textView = textView;
        this.items = items;
    }
}
