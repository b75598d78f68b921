/*
 * Supplies the increasing side of the process activity counts. After each start, startedCount goes
 * up, and the first start after ON_STOP sends ON_START and clears stopSent. Each resume is
 * forwarded to the tracker's activityResumed.
 */
package unnamed;

import android.app.Activity;

public final class ProcessLifecyclePostCallbacks extends EmptyLifecycleCallbacks {
    final ProcessLifecycleTracker owner;

    public ProcessLifecyclePostCallbacks(ProcessLifecycleTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        this.owner.activityResumed();
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        ProcessLifecycleTracker processLifecycleOwner = this.owner;
        int count = processLifecycleOwner.startedCount + 1;
        processLifecycleOwner.startedCount = count;
        if (count == 1 && processLifecycleOwner.stopSent) {
            processLifecycleOwner.registry.handleEvent(LifecycleEvent.ON_START);
            processLifecycleOwner.stopSent = false;
        }
    }
}
