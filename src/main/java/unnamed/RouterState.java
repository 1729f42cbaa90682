/*
 * An immutable pair emitted through the controller's flow; every change builds a new one, so
 * collectors see each transition.
 */
package unnamed;

import android.content.Context;

/** The router's phase and its last status, or null. */
public final class RouterState {
    public final RouterPhase phase;
    public final RouterStatus status;

    public RouterState(RouterPhase phase, RouterStatus status) {
        this.phase = phase;
        this.status = status;
    }

    public boolean isActive() {
        return phase.active;
    }

    /** The state's text for notification, tile and screen. */
    public String text(Context context) {
        // A FailedPhase shows its reason, e.g. FailureInfo("x") fills state_failed_because with x;
        // other phases show their own string.
        return phase instanceof FailedPhase ? ViewTreeSavedStateRegistryOwner.stateText(context, ((FailedPhase) phase).error)
                : context.getString(phase.text);
    }
}
