/*
 * Holds two strings; the first must be non-null, the second may be null.
 */
package unnamed;

public final class StringPair
{
    public final String first, second;

    public StringPair(String f, String s)
    {
        f.getClass();
        first = f;
        second = s;
    }
}
