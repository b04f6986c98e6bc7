package unnamed;

import kotlin.text.Regex;

/** The form an Android package name must have: two or more dot-separated Java identifiers. */
public final class NameRules {
    /**
     * Example: "a.b_1" fits, but "app" and "a.1b" do not.
     */
    public static final Regex rule = new Regex("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+");

    private NameRules() {
    }
}
