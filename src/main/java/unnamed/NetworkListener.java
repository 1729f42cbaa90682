/*
 * Updates NetworkMonitor's set from ConnectivityManager callbacks. Every change is posted to the
 * monitor's main-thread handler, so the set and the default network are touched only there.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

/** The network callback: an available network is online; a lost one may leave none. */
public final class NetworkListener extends ConnectivityManager.NetworkCallback {
    private final NetworkMonitor m;

    public NetworkListener(NetworkMonitor m) {
        this.m = m;
    }

    @Override
    public void onAvailable(Network network) {
        m.handler.post(() -> {
            m.networks.add(network);
            m.defaultNetwork = network;
            // Any available network reports online at once, even when others were already known.
            m.listener.accept(true);
        });
    }

    @Override
    public void onLost(Network network) {
        m.handler.post(() -> {
            m.networks.remove(network);
            if (network.equals(m.defaultNetwork)) m.defaultNetwork = null;
            // Losing one of two networks leaves the set non-empty, so nothing is sent.
            m.offlineCheck.run();
        });
    }
}
