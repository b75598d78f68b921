package viewer;

import android.os.Handler;
import android.os.Looper;

import unnamed.BillingOutcome;
import unnamed.DispatchRunnable;

/**
 * Hears when billing setup has finished; the result is handled on the main thread by
 * DispatchRunnable opcode 9. type is the kind the caller passes.
 */
public final class BillingSetupListener {
    public final BillingManager manager;
    public final int type;

    public BillingSetupListener(BillingManager manager, int type) {
        this.manager = manager;
        this.type = type;
    }

    public final void a(BillingOutcome result) {
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(this, result, 9));
    }
}
