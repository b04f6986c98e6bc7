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
	public final Rect r1 = new Rect();
	public final Rect r2 = new Rect();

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
	public int compare(Object obj1, Object obj2)
	{
		// the owner is expected to be a NodeBoundsAdapter
		NodeBoundsAdapter adapter = (NodeBoundsAdapter) owner;
		((NodeHolder) obj1).getBounds(r1);
		((NodeHolder) obj2).getBounds(r2);

		// Keys in order: top, left, bottom, right; reversed flips only the horizontal keys.
		if (r1.top < r2.top)
			return -1;
		if (r1.top > r2.top)
			return 1;
		if (r1.left < r2.left)
			return reversed ? 1 : -1;
		if (r1.left > r2.left)
			return reversed ? -1 : 1;
		if (r1.bottom < r2.bottom)
			return -1;
		if (r1.bottom > r2.bottom)
			return 1;
		if (r1.right < r2.right)
			return reversed ? 1 : -1;
		if (r1.right > r2.right)
			return reversed ? -1 : 1;
		return 0;
	}
}
