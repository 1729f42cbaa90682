// Stand-in for AndroidX's ServiceCompat.stopForeground(STOP_FOREGROUND_REMOVE).
package unnamed;

import android.app.Service;

public final class ForegroundStopper {
    public static void stopRemove(Service service) {
        // Unlike ServiceCompat, there is no fallback below API 24.
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }
}
