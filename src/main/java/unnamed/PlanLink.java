package unnamed;

/**
 * A plan offered on the website; the purchase screen opens url in the browser.
 */
public final class PlanLink {
    public final String title;
    /**
     * The address opened in the browser for this plan; title labels it.
     */
    public final String url;

    public PlanLink(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
