/*
 * Runs on the monitor's handler after each lost network; it reports offline only when the set is
 * empty and never reports online.
 */
package unnamed;

/** Tells the listener offline when no network is left. */
public final class CheckTask implements Runnable {
    private final NetworkMonitor m;

    public CheckTask(NetworkMonitor m) {
        this.m = m;
    }

    @Override
    public void run() {
        if (m.networks.isEmpty()) m.listener.accept(false);
    }
}
