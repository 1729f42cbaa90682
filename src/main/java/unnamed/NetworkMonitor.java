/*
 * Holds the state that NetworkListener and CheckTask share: the set of available networks, the
 * last one to become available, and the listener that receives online changes. Both change it only
 * through handler, on the main looper.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;

/** Watches the default network and tells its listener online or offline, on the main thread. */
public final class NetworkMonitor {
    public final ConnectivityManager connectivityManager;
    public final ControllerCallback listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final NetworkListener callback = new NetworkListener(this);
    public final CheckTask offlineCheck = new CheckTask(this);
    /**
     * A set, so a network reported available twice counts once and one loss removes it.
     */
    public final LinkedHashSet<Network> networks = new LinkedHashSet<>();
    public Network defaultNetwork;
    public boolean started;

    public NetworkMonitor(Context context, ControllerCallback listener) {
        connectivityManager = context.getSystemService(ConnectivityManager.class);
        this.listener = listener;
    }
}
