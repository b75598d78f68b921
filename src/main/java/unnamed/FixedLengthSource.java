/*
 * Reads a body whose length is known in advance from the underlying BodySource. It counts
 * bytesRemaining down and finishes the body with empty trailers once that count reaches zero. If
 * the source ends early, the connection's carrier is barred from reuse, the body finishes with
 * truncated trailers and a ProtocolException is thrown. Closing with bytes still left tries to
 * discard them, and a failed discard is treated the same way as an early end.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.TimeZone;

public final class FixedLengthSource extends BodySource {
    public final HttpCodec connection;
    public long bytesRemaining;

    public FixedLengthSource(HttpCodec connection, RequestUrl source, long length) {
        super(connection, source);
        this.connection = connection;
        this.bytesRemaining = length;
        // A zero length body finishes at once, so the first read returns -1 without touching the
        // source.
        if (length == 0) {
            finishBody(HeaderList.EMPTY);
        }
    }

    @Override
    public final long read(long byteCount, DataBuffer sink) {
        try {
            if (!this.closed) {
                long remaining = this.bytesRemaining;
                if (remaining == 0) {
                    return -1;
                }
                // Each read takes at most byteCount bytes and never more than what remains.
                // Example: with 10000 remaining, a read of 1 asks for 1.
                long b = super.read(Math.min(remaining, byteCount), sink);
                if (b == -1) {
                    this.connection.carrier.preventReuse();
                    ProtocolException exception = new ProtocolException("unexpected end of stream");
                    finishBody(HttpCodec.TRUNCATED_TRAILERS);
                    throw exception;
                }
                long left = this.bytesRemaining - b;
                this.bytesRemaining = left;
                // The read that brings the count to zero also finishes the body. For example, with
                // 5 left, a read of 5 leaves 0 and finishes the body, and the next read returns
                // -1.
                if (left == 0) {
                    finishBody(HeaderList.EMPTY);
                }
                return b;
            }
            Errors.illegalState("closed");
            return 0;
        } catch (Throwable thrown) {
            // Rethrows whatever was caught unchanged, checked IOExceptions from the source
            // included, so read need not declare them.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        if (this.bytesRemaining != 0) {
            TimeZone timeZone = HttpUtil.UTC;
            boolean discarded;
            try {
                if(false){
                    throw (IOException)null;
                }
                discarded = HttpUtil.discard(this, 100);
            } catch (IOException ignored) {
                discarded = false;
            }
            // A discard that returns false, or one that threw IOException, leaves the connection
            // unusable and the body finished as truncated.
            if (!discarded) {
                this.connection.carrier.preventReuse();
                finishBody(HttpCodec.TRUNCATED_TRAILERS);
            }
        }
        this.closed = true;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
