package unnamed;

/** One launchable app in the routing picker; checked is flipped in place when its row is tapped. */
public final class AppEntry {
    public final String label;
    public final String packageName;
    public boolean checked;
    public final boolean system;

    public AppEntry(String label, String packageName, boolean checked, boolean system) {
        this.label = label;
        this.packageName = packageName;
        this.checked = checked;
        this.system = system;
    }
}
