package unnamed;

/**
 * A thread for one job, picked by kind. Kind 1 closes the activity of the dialog listener it
 * holds (the error screen's Cancel).
 */
public final class BackgroundTask extends Thread {
    public final Object target;
    public final int kind;

    public BackgroundTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            ((ViewerDialogClickListener) target).activity.finish();
        }
    }
}
