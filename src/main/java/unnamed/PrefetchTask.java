package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** One item prefetch for a RecyclerView, ordered by urgency. */
public final class PrefetchTask {
    /**
     * Plain mutable fields with no checks; any value set here is kept as given.
     */
    public boolean immediate;
    public int velocity;
    public int distance;
    public RecyclerView recyclerView;
}
