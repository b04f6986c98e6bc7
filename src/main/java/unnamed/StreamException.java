/*
 * IOException subtype for stream errors, with only a default constructor.
 */
package unnamed;

import java.io.IOException;

public final class StreamException extends IOException {
}
