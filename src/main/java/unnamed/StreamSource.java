/*
 * Closeable source with a StreamTimeout, read with a count and a StreamBuffer.
 */
package unnamed;

import java.io.Closeable;

public interface StreamSource extends Closeable {
    StreamTimeout getTimeout();

    long read(long j, StreamBuffer buffer);
}
