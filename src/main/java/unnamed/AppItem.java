package unnamed;

public final class AppItem extends AppListItem {
    public final AppEntry app;

    public AppItem(AppEntry app) {
        this.app = app;
    }
}
