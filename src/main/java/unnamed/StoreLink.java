package unnamed;

/** A button in the update dialog: its title and the page it opens. */
public final class StoreLink {
    public final int titleRes;
    public final String url;

    /**
     * url is kept exactly as built; nothing checks it.
     */
    public StoreLink(int titleRes, String url) {
        this.titleRes = titleRes;
        this.url = url;
    }
}
