package unnamed;

/**
 * A section title row among the app list items.
 */
public final class HeaderItem extends AppListItem {
    public final String title;

    public HeaderItem(String title) {
        this.title = title;
    }
}
