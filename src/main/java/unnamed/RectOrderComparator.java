package unnamed;

import android.graphics.Rect;

import java.util.Comparator;

/**
 * A comparator that sorts nodes by their bounds: top to bottom, then
 * left to right (right to left when reversed).
 */
public final class RectOrderComparator implements Comparator
{
	public final boolean reversed;
	public final ConnectOutcome owner;
	/**
	 * Scratch rects are reused on every compare, so one instance must not serve two sorts at once.
	 */
	public final Rect firstBounds = new Rect();
	public final Rect secondBounds = new Rect();

	/**
	 * Creates a comparator.
	 *
	 * @param reversed true to reverse the horizontal order
	 * @param owner    the source of the node bounds
	 */
	public RectOrderComparator(boolean reversed, ConnectOutcome owner)
	{
		this.reversed = reversed;
		this.owner = owner;
	}

	@Override
	public int compare(Object first, Object second)
	{
		// the owner is expected to be a NodeBoundsAdapter
		NodeBoundsAdapter adapter = (NodeBoundsAdapter) owner;
		((NodeHolder) first).getBounds(firstBounds);
		((NodeHolder) second).getBounds(secondBounds);

		// Keys in order: top, left, bottom, right; reversed flips only the horizontal keys.
		if (firstBounds.top < secondBounds.top)
			return -1;
		if (firstBounds.top > secondBounds.top)
			return 1;
		if (firstBounds.left < secondBounds.left)
			return reversed ? 1 : -1;
		if (firstBounds.left > secondBounds.left)
			return reversed ? -1 : 1;
		if (firstBounds.bottom < secondBounds.bottom)
			return -1;
		if (firstBounds.bottom > secondBounds.bottom)
			return 1;
		if (firstBounds.right < secondBounds.right)
			return reversed ? 1 : -1;
		if (firstBounds.right > secondBounds.right)
			return reversed ? -1 : 1;
		return 0;
	}
}
