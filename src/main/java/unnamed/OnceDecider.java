package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import sun.misc.Unsafe;

/**
 * Single-assignment consensus slot: the first value stored in {@code _consensus} wins and every later
 * proposal observes that value instead.
 */
public abstract class OnceDecider
{
    /**
     * Not used for updates; decide and propose only touch it so the class and its field are
     * resolved before Unsafe access.
     */
    public static final AtomicReferenceFieldUpdater consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(OnceDecider.class,
            Object.class, "_consensus");
    public static final long consensusOffset;

    @SuppressWarnings("unused")
    private volatile Object _consensus;

    static
    {
        try
        {
            // Raw field offset used by the Unsafe volatile reads and compare-and-swap in decide
            // and propose.
            consensusOffset = UnsafeAccess.unsafe.objectFieldOffset(OnceDecider.class.getDeclaredField("_consensus"));
        }
        catch (Throwable thrown)
        {
            // Any reflection failure escapes class initialization unchanged instead of being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public OnceDecider()
    {
        // UNSET marks "not decided yet"; every read compares against this sentinel by identity.
        _consensus = DistributionSampler.UNSET;
    }

    /**
     * Builds the value to propose for {@code value} when nothing has been decided yet.
     * @param value to prepare.
     */
    public abstract Decision prepare(Object value);

    /**
     * Stores {@code snapshot} if nothing has been decided yet and returns whichever value was decided.
     * @param snapshot with this invocation.
     * @return decision made on the snapshot. Not necessarily the same as the snapshot.
     */
    public final Object decide(Object snapshot)
    {
        consensusUpdater.getClass();
        Unsafe unsafe = UnsafeAccess.unsafe;
        long offset = consensusOffset;
        // Fast path: once a value is stored it never changes back, so an already decided value is
        // returned without a CAS.
        Object decision = unsafe.getObjectVolatile(this, offset);
        if (decision != DistributionSampler.UNSET) return decision;

        for (decision = snapshot; ; decision = snapshot)
        {
            // Only the first successful swap from UNSET stores a value; that caller returns its
            // own snapshot.
            if (unsafe.compareAndSwapObject(this, offset, DistributionSampler.UNSET, decision))
                return decision;
            // A failed swap means another thread won, so its stored value is returned; the loop
            // retries only if the slot still reads UNSET.
            if (unsafe.getObjectVolatile(this, offset) != DistributionSampler.UNSET)
                return unsafe.getObjectVolatile(this, offset);
        }
    }

    /**
     * Returns the decided value, preparing and deciding one from {@code value} first if none is set.
     * @param value to propose.
     * @return decision.
     */
    public final Object propose(Object value)
    {
        consensusUpdater.getClass();
        Object decision = UnsafeAccess.unsafe.getObjectVolatile(this, consensusOffset);
        // prepare runs only while undecided, but racing callers may each prepare; only one result
        // is kept.
        if (decision == DistributionSampler.UNSET) decision = decide(prepare(value));
        // Runs on every call, including when this caller's proposal lost.
        onDecided(value, decision);
        return decision;
    }

    /**
     * Invoked by every {@link #propose(Object)} call with the decided value.
     * @param value proposed.
     * @param decision decided.
     */
    public abstract void onDecided(Object value, Object decision);

    public final String toString()
    {
        return getClass().getSimpleName() + '@' + AmountFormatter.identityHex(this);
    }

    // Rethrows a checked exception from the static initializer unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
