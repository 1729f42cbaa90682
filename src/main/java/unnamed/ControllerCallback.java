/*
 * Forwards each online or offline report to RouterController.setOnline, which stores it and passes
 * it on to the daemon.
 */
package unnamed;

/** Hands the network monitor's online state to the controller. */
public final class ControllerCallback {
    private final RouterController c;

    public ControllerCallback(RouterController c, byte kind) {
        this.c = c;
    }

    public void accept(boolean online) {
        c.setOnline(online);
    }
}
