package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * A policy on how much time to spend on a task before giving up.
 */
public class Timeout
{
	/**
	 * An empty timeout.
	 */
	public static final EmptyTimeout NONE = new EmptyTimeout();

	/**
	 * deadlineNanos is meaningful only while hasDeadline is true.
	 */
	public boolean hasDeadline;
	public long deadlineNanos;
	public long timeoutNanos;

	/**
	 * Returns the nanoTime when the deadline will be reached; reports an error if no deadline is set.
	 */
	public long getDeadlineNanos()
	{
		if (this.hasDeadline)
			return this.deadlineNanos;
		else
		{
			KeyListenerRegistry.illegalState("No deadline");
			return 0;
		}
	}

	public boolean hasDeadline()
	{
		return this.hasDeadline;
	}

	/**
	 * Throws an {@link InterruptedIOException} if the deadline has been reached or if the current
	 * thread has been interrupted.
	 */
	public void throwIfReached() throws InterruptedIOException
	{
		// Interruption is checked first, so an interrupted thread reports "interrupted" even after
		// the deadline has passed.
		if (Thread.currentThread().isInterrupted())
			throw new InterruptedIOException("interrupted");

		// Comparing by difference keeps the test correct across nanoTime overflow. A deadline
		// equal to now counts as reached.
		if (this.hasDeadline && this.deadlineNanos - System.nanoTime() <= 0)
			throw new InterruptedIOException("deadline reached");
	}

	/**
	 * Sets an absolute deadline, in {@link System#nanoTime()} units.
	 */
	public Timeout setDeadlineNanos(long deadlineNanos)
	{
		this.hasDeadline = true;
		this.deadlineNanos = deadlineNanos;
		return this;
	}

	/**
	 * Sets the maximum time to wait, in milliseconds. Negative values are rejected.
	 */
	public Timeout timeout(long timeout)
	{
		// The argument is in milliseconds; for example, 1500 is stored as 1500000000 ns.
		TimeUnit unit = TimeUnit.MILLISECONDS;
		unit.getClass();
		// Zero is accepted and stored as 0, the same value clearTimeout sets.
		if (timeout >= 0L)
		{
			this.timeoutNanos = unit.toNanos(timeout);
			return this;
		}
		else
			ArgumentChecks.illegalArgument("timeout < 0: ", timeout);
		return null;
	}

	/**
	 * Clears the timeout.
	 *
	 * @return this.
	 */
	public Timeout clearTimeout()
	{
		this.timeoutNanos = 0;
		return this;
	}

	/**
	 * Clears the deadline.
	 */
	public Timeout clearDeadline()
	{
		// deadlineNanos is left as it was but is ignored while hasDeadline is false.
		this.hasDeadline = false;
		return this;
	}
}
