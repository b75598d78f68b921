/*
 * Executor that runs tasks either by posting them to an Android Handler (mode 0) or by passing
 * them, wrapped in WrappedRunnable, to another Executor (any other mode).
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public final int mode;
    public final Object background;

    public HandlerExecutor(Object background, int i) {
        this.mode = i;
        this.background = background;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                Handler handler = (Handler) this.background;
                // Throws NullPointerException for a null task before posting.
                runnable.getClass();
                if (handler.post(runnable)) {
                    return;
                }
                // Handler.post returns false when its looper is exiting, so the task is rejected.
                throw new RejectedExecutionException(handler + " is shutting down");
            default:
                ((Executor) this.background).execute(new WrappedRunnable(runnable, 12));
                return;
        }
    }
}
