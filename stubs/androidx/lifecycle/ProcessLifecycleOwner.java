// Stand-in for androidx lifecycle-process ProcessLifecycleOwner: ON_START when the first activity starts, ON_STOP when the last stops.
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;

public class ProcessLifecycleOwner implements LifecycleOwner {
    private static ProcessLifecycleOwner instance;
    private final Application application = ActivityThread.currentApplication();
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private int started;

    public static ProcessLifecycleOwner get() {
        // One per process, that is per Application: Robolectric makes a new one for each test.
        if (instance == null || instance.application != ActivityThread.currentApplication()) {
            instance = new ProcessLifecycleOwner();
            instance.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public void activityStarted() {
        // Still STARTED after a configuration change, whose stop sent nothing.
        if (++started == 1 && lifecycle.getCurrentState() != Lifecycle.State.STARTED) {
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    public void activityStopped(Activity activity) {
        if (--started == 0 && !activity.isChangingConfigurations()) {
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }
}
