/*
 * Immutable boolean and label pair whose two constructors take the same values in either argument
 * order.
 */
package unnamed;

public final class LabeledFlag
{
    public final boolean enabled;
    public final String label;

    public LabeledFlag(boolean enabled, String label)
    {
        this.enabled = enabled;
        this.label = label;
    }

    public LabeledFlag(String label, boolean enabled)
    {
        this.label = label;
        this.enabled = enabled;
    }
}
