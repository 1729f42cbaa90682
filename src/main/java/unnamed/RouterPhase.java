/*
 * An open class with four shared constants compared by identity, plus the failure subclasses. text
 * is a string resource id; active decides the buttons, the tile state and the wake lock.
 */
package unnamed;

import org.fenvozo.i2pd.R;

/** Where the router is in its life; all but STOPPED and the failures are active. */
public class RouterPhase {
    public static final RouterPhase STOPPED = new RouterPhase(R.string.state_stopped, false);
    public static final RouterPhase STARTING = new RouterPhase(R.string.state_starting, true);
    public static final RouterPhase RUNNING = new RouterPhase(R.string.state_running, true);
    public static final RouterPhase STOPPING = new RouterPhase(R.string.state_stopping, true);

    public final int text;
    public final boolean active;

    /**
     * Package-private, so only this package adds phases such as ErrorState.
     */
    RouterPhase(int text, boolean active) {
        this.text = text;
        this.active = active;
    }
}
