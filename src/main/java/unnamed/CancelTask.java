/*
 * Task that cancels one pushed stream: it passes errorCode to the buffer's skip, writes a CANCEL
 * stream reset, then drops the stream id from the connection's pending push requests, and returns
 * VoidResult.INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class CancelTask implements Task {
    public final PushConnection connection;
    public final int streamId;
    public final DataBuffer hpackBuffer;
    public final int errorCode;

    public CancelTask(PushConnection connection, int streamId, DataBuffer hpackBuffer, int errorCode, boolean finished) {
        this.connection = connection;
        this.streamId = streamId;
        this.hpackBuffer = hpackBuffer;
        this.errorCode = errorCode;
    }

    @Override
    public Object call() {
        try {
            // makes the IOException catch legal
            if (false) throw (IOException) null;

            this.hpackBuffer.skip(this.errorCode);
            this.connection.writer.rstStream(this.streamId, StreamErrorCode.CANCEL);
            // The request map is reached through the connection, so removal holds its lock; an
            // IOException from the steps above skips this removal.
            synchronized (this.connection) {
                this.connection.currentPushRequests.remove(this.streamId);
            }
        } catch (IOException ignored) {
        }

        return VoidResult.INSTANCE;
    }
}
