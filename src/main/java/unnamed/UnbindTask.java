/*
 * Wraps stopRouterAndExit as a Runnable so the daemon can queue it; each run calls it once.
 */
package unnamed;

import org.fenvozo.i2pd.daemon.DaemonHostService;

/** Queued when the supervisor unbinds: stops the router and ends the process. */
public final class UnbindTask implements Runnable {
    private final DaemonHostService s;

    public UnbindTask(DaemonHostService s, byte kind) {
        this.s = s;
    }

    @Override
    public void run() {
        s.stopRouterAndExit();
    }
}
