package unnamed;

import java.util.Set;

/** Answers whether a work request's constraints all hold, from the names of those that do. */
public final class ConstraintsChecker {
    public final Set<String> satisfied;

    public ConstraintsChecker(Set<String> satisfied) {
        this.satisfied = satisfied;
    }

    public boolean constraintsMet(WorkSpecRecord workSpec) {
        // An empty required set always counts as met. Names must match exactly.
        return satisfied.containsAll(workSpec.requiredConstraints);
    }
}
