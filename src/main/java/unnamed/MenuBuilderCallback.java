package unnamed;

import android.view.MenuItem;

/**
 * Told when a menu item is selected or the menu changes mode (MenuBuilder.Callback).
 */
public interface MenuBuilderCallback {
    /**
     * Returns true when the item selection was handled here.
     */
    boolean onMenuItemSelected(ActionMenu menu, MenuItem item);

    void onMenuModeChange(ActionMenu menu);
}
