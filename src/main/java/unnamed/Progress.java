/*
 * Immutable value pairing a DownloadState with a percent, compared field by field.
 */
package unnamed;

public final class Progress
{
    public final DownloadState status;
    public final int percent;

    public Progress(DownloadState state, int progress)
    {
        // getClass throws NullPointerException on a null state, so status is never null, as
        // hashCode needs.
        state.getClass();
        status = state;
        percent = progress;
    }

    public boolean equals(Object other)
    {
        if (this == other)
            return true;
        if (!(other instanceof Progress))
            return false;
        Progress that = (Progress) other;
        if (status != that.status)
            return false;
        return percent == that.percent;
    }

    public int hashCode()
    {
        // Example: a status hashing to 2 and percent 50 give 2 * 31 + 50 = 112.
        int hash = status.hashCode() * 31;
        return hash + Integer.hashCode(percent);
    }

    public String toString()
    {
        return "Progress(status=" + status + ", percent=" + percent + ")";
    }
}
