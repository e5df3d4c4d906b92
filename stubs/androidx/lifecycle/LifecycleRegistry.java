// Stand-in for androidx lifecycle-runtime LifecycleRegistry: holds a state and dispatches events through Lifecycling.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    /**
     * Wraps the observer as lifecycle-common does (a generated _LifecycleAdapter when there is one)
     * and brings it up to the current state.
     */
    @Override
    public void addObserver(LifecycleObserver observer) {
        LifecycleEventObserver wrapped = Lifecycling.lifecycleEventObserver(observer);
        observers.put(observer, wrapped);
        for (State s = State.INITIALIZED; s.compareTo(state) < 0; s = Event.upFrom(s).getTargetState()) {
            wrapped.onStateChanged(owner, Event.upFrom(s));
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        for (LifecycleEventObserver observer : new ArrayList<>(observers.values())) {
            observer.onStateChanged(owner, event);
        }
    }
}
