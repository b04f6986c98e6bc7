package unnamed;

import java.io.File;

/**
 * Returns the children of the root directory first and then the root itself.
 */
public final class FileTreeIterator extends FileSource
{
	/**
	 * Flips to true once the root has been returned, after which next() returns only null.
	 */
	public boolean rootReturned;

	public File[] children;
	public int index;

	public boolean listingFailed;

	@Override
	public File next()
	{
		File rootDir = root;
		// Lists the directory once; a null listing (not a directory or I/O error) is remembered,
		// so only the root follows.
		if (!listingFailed && children == null) {
			if ((children = rootDir.listFiles()) == null)
				listingFailed = true;
		}
		if (children != null && index < children.length) {
			return children[index++];
		} else if (!rootReturned) {
			rootReturned = true;
			return rootDir;
		}
		return null;
	}

	public FileTreeIterator(File root)
	{
		super(root);
	}
}
