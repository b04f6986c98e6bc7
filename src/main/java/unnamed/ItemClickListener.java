/*
 * Forwards a click on a list item to one of the host's two callbacks, passing the entry this
 * listener was built with.
 */
package unnamed;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * 0 routes the click to onSecondaryClick; any other value routes it to onPrimaryClick.
     */
    public final int action;
    public final ClickHost host;
    public final AvatarEntry item;

    public ItemClickListener(ClickHost clickHost, AvatarEntry avatarEntry, int action) {
        this.action = action;
        this.host = clickHost;
        this.item = avatarEntry;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        AvatarEntry avatarEntry = this.item;
        ClickHost clickHost = this.host;
        switch (action) {
            case 0:
                clickHost.onSecondaryClick.invoke(avatarEntry);
                return;
            default:
                clickHost.onPrimaryClick.invoke(avatarEntry);
                return;
        }
    }
}
