package unnamed;

/** Re-checks the server maintenance state when the main screen comes back. */
public final class MaintenanceCheck {
    private MaintenanceCheck() {
    }

    public static void refresh() {
        // Runs on the caller's thread with AppContext.get(), not the screen's own context.
        VpnDataManager.maintenanceInstance.refreshMaintenanceState(AppContext.get(), false);
    }
}
