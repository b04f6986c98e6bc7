/*
 * Wraps a platform DisplayCutout so that it compares, hashes and prints by the wrapped cutout.
 */
package unnamed;

import android.view.DisplayCutout;

public final class DisplayCutoutWrapper
{
    public final DisplayCutout cutout;

    public DisplayCutoutWrapper(DisplayCutout cutout)
    {
        this.cutout = cutout;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        // An exact class check, so only another wrapper can be equal.
        if (other == null || DisplayCutoutWrapper.class != other.getClass())
        {
            return false;
        }
        // Equality and hashCode both defer to the cutout, which keeps them consistent for use as
        // map keys.
        return cutout.equals(((DisplayCutoutWrapper) other).cutout);
    }

    @Override
    public final int hashCode()
    {
        return cutout.hashCode();
    }

    @Override
    public final String toString()
    {
        return "DisplayCutoutCompat{" + cutout + "}";
    }
}
