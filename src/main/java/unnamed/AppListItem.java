package unnamed;

/** A row of the app picker list: a section header or an app. */
public abstract class AppListItem {
}
