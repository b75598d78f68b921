package unnamed;

import android.app.Application;

/**
 * Lifecycle callbacks registered while an activity is recreated; target is the object they
 * watch.
 */
public abstract class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object target;
}
