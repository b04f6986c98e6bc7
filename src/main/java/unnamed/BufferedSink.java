/*
 * A marker interface that adds nothing to Sink and only narrows the type.
 */
package unnamed;

public interface BufferedSink extends Sink {
}
