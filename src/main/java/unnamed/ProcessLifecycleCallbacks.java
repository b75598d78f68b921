/*
 * Counts activities across the process to drive the process-wide lifecycle events held in
 * ProcessLifecycleTracker. Pauses and stops lower its resumed and started counts. The matching
 * increments come from ProcessLifecyclePostCallbacks, which are registered for each activity
 * before it is created.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

public final class ProcessLifecycleCallbacks extends EmptyLifecycleCallbacks {
    final ProcessLifecycleTracker owner;

    public ProcessLifecycleCallbacks(ProcessLifecycleTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Below API 29 the tracker's listener is attached to the activity's report fragment
        // instead, which is found by its tag.
        if (Build.VERSION.SDK_INT < 29) {
            Fragment fragmentByTag = activity.getFragmentManager().
                findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
            ((DispatchFragment) fragmentByTag).processListener = owner.reportListener;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ProcessLifecycleTracker processOwner = owner;
        int count = processOwner.resumedCount - 1;
        processOwner.resumedCount = count;
        // When the last resumed activity pauses, the tracker's delayed pause runnable is posted to
        // run 700 ms later rather than at once.
        if (count == 0) {
            Handler handler = processOwner.handler;
            handler.postDelayed(processOwner.delayedPauseRunnable, 700);
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
        LifecycleCompat29.registerCallbacks(activity, new ProcessLifecyclePostCallbacks(owner));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ProcessLifecycleTracker processLifecycleOwner = owner;
        int count = processLifecycleOwner.startedCount - 1;
        processLifecycleOwner.startedCount = count;
        // ON_STOP is sent only after a pause was sent, and setting stopSent lets the next start
        // send ON_START.
        if (count == 0 && processLifecycleOwner.pauseSent) {
            processLifecycleOwner.registry.handleEvent(LifecycleEvent.ON_STOP);
            processLifecycleOwner.stopSent = true;
        }
    }
}
