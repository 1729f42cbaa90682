/*
 * Collects the controller's state in RouterService's scope, one job per kind. Kind 0 reposts
 * notification 1 for each active state and hands the first inactive state after an active one to
 * showFailureAndStop. Kind 1 combines the router state with the plugged flow to decide the wake
 * lock.
 */
package unnamed;

import java.util.function.Consumer;

import org.fenvozo.i2pd.service.RouterService;

/** In RouterService's scope: 0 keeps the notification up to date, 1 holds the wake lock while active and plugged in. */
public final class RouterObserver implements Consumer<Job> {
    private final RouterController c;
    private final RouterService s;
    private final byte kind;

    public RouterObserver(RouterController c, RouterService s, Object continuation, byte kind) {
        this.c = c;
        this.s = s;
        this.kind = kind;
    }

    @Override
    public void accept(Job job) {
        MutableStateFlow state = c.stateFlow.flow;
        if (kind == 0) {
            state.collect(job, v -> {
                RouterState st = (RouterState) v;
                // Only after onStartCommand has run, and only while the service shows a state.
                if (!s.started) return;
                // Storing the state marks that the service has shown an active state.
                if (st.isActive()) {
                    s.state = st;
                    s.notifications.sink.notify(1, s.notifications.buildNotification(st));
                } else if (s.state != null) {
                    s.showFailureAndStop(st);
                }
            });
            return;
        }
        MutableStateFlow plugged = s.powerMonitor.pluggedFlow.flow;
        // Reads both flows' current values on every emission from either: for example, RUNNING but
        // unplugged gives false and releases the lock.
        Consumer<Object> hold = v -> s.updateWakeLock(((RouterState) state.getValue()).isActive() && (Boolean) plugged.getValue());
        state.collect(job, hold);
        plugged.collect(job, hold);
    }
}
