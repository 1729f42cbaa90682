package unnamed;

import android.app.Service;

/** Stand-in for AndroidX's ServiceCompat.stopForeground(STOP_FOREGROUND_REMOVE). */
public final class ForegroundStopper {
    public static void stopRemove(Service service) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }
}
