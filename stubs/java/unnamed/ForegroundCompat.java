// Stand-in for AndroidX's ServiceCompat.startForeground on API 29 and 34.
package unnamed;

import android.app.Notification;
import android.app.Service;

public final class ForegroundCompat {
    public static void startTyped34(Service service, Notification notification, int types) {
        // The notification id is fixed at 1 here; ServiceCompat takes the id as an argument.
        service.startForeground(1, notification, types);
    }

    public static void startTyped29(Service service, Notification notification, int types) {
        service.startForeground(1, notification, types);
    }
}
