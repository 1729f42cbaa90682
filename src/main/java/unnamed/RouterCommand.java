/*
 * Runs one controller command against the state read when it runs, so a command that no longer
 * fits the phase does nothing.
 */
package unnamed;

/** A command of the controller: 2 stop gracefully, 3 restart, 4 stop now, 5 start, 6 cancel. */
public final class RouterCommand implements Runnable {
    private final RouterController c;
    private final byte kind;

    public RouterCommand(RouterController c, byte kind) {
        this.c = c;
        this.kind = kind;
    }

    @Override
    public void run() {
        RouterState s = c.current();
        switch (kind) {
            case 2:
                // Only RUNNING stops gracefully; while STARTING this command is ignored.
                if (s.phase == RouterPhase.RUNNING) {
                    c.call(ServiceBinder.STOP_GRACEFUL, null);
                    // The last status is kept, so the screen still shows it while stopping.
                    c.set(RouterPhase.STOPPING, s.status);
                }
                break;
            case 3:
                // Stopping first drops the old binding and the poll, so start binds afresh and the
                // state goes from STOPPED to STARTING.
                c.stopNow();
                c.start();
                break;
            case 4:
                c.stopNow();
                break;
            case 5:
                // Only from an inactive phase, so a failure can be started again but a running
                // router is not rebound.
                if (!s.isActive()) c.start();
                break;
            case 6:
                // Ends a graceful stop, or clears a failure.
                if (s.phase == RouterPhase.STOPPING) {
                    c.call(ServiceBinder.CANCEL, null);
                    c.set(RouterPhase.RUNNING, s.status);
                } else if (s.phase instanceof ErrorState) {
                    c.set(RouterPhase.STOPPED, null);
                }
                break;
        }
    }
}
