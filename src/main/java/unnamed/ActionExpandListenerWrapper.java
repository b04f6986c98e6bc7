/*
 * Adapts a MenuItem.OnActionExpandListener so that on each expand or collapse the platform's item
 * first goes through menuWrapper.wrapMenuItem, and the wrapped item is what the held listener
 * receives.
 */
package unnamed;

import android.view.MenuItem;

public final class ActionExpandListenerWrapper implements MenuItem.OnActionExpandListener {
    public final MenuWrapperBase menuWrapper;
    public final MenuItem.OnActionExpandListener listener;

    public ActionExpandListenerWrapper(MenuWrapperBase menuWrapper, MenuItem.OnActionExpandListener listener) {
        this.menuWrapper = menuWrapper;
        this.listener = listener;
    }

    @Override // android.view.MenuItem.OnActionExpandListener
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // The listener never sees the raw item, and its boolean is returned to the platform
        // unchanged.
        menuItem = this.menuWrapper.wrapMenuItem(menuItem);
        return this.listener.onMenuItemActionCollapse(menuItem);
    }

    @Override // android.view.MenuItem.OnActionExpandListener
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        menuItem = this.menuWrapper.wrapMenuItem(menuItem);
        return this.listener.onMenuItemActionExpand(menuItem);
    }
}
