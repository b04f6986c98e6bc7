package unnamed;

/**
 * Told when a menu closes or opens a submenu (MenuPresenter.Callback).
 */
public interface MenuPresenterCallback {
    void onCloseMenu(ActionMenu menu, boolean allMenusAreClosing);

    /**
     * Returns true when the callback handled opening the submenu.
     */
    boolean onOpenSubMenu(ActionMenu menu);
}
