package unnamed;

/**
 * Predicate over server ids used by VpnDataManager.removeServers. Kind 3: the server is under
 * maintenance and is not the active server given as arg (the active one stays so the user can
 * be told about it).
 */
public final class MaintenanceServerFilter {
    public final int kind;
    public final Object arg;

    public MaintenanceServerFilter(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    public Object invoke(Object value) {
        // Values must be String ids. Anything else throws ClassCastException.
        String id = (String) value;
        // A null arg never equals an id, so in that case every marked server matches.
        return Boolean.valueOf(!id.equals(arg) && QuestManager.instance.hasMaintenanceMark(id));
    }
}
