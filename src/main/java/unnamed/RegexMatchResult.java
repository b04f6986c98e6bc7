/*
 * Pairs a regex matcher with the text it was run on, builds the list of groups on the first
 * request and returns that same list on later calls.
 */
package unnamed;

import java.util.List;
import java.util.regex.Matcher;

public final class RegexMatchResult implements RegexMatch {
    public final CharSequence input;
    public MatchGroupList groups = null;
    public final Matcher matcher;

    public RegexMatchResult(Matcher matcher, CharSequence charSequence) {
        // Dereferences the input so that null text fails at construction rather than on a later
        // group lookup.
        charSequence.getClass();
        this.matcher = matcher;
        this.input = charSequence;
    }

    public final List getGroups() {
        if (this.groups == null) {
            this.groups = new MatchGroupList(this);
        }
        MatchGroupList groupList = this.groups;
        groupList.getClass();
        return groupList;
    }
}
