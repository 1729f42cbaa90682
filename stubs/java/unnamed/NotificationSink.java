// Stand-in for AndroidX's NotificationManagerCompat.
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationSink {
    public final NotificationManager manager;

    public NotificationSink(Context context) {
        manager = context.getSystemService(NotificationManager.class);
    }

    /**
     * Unlike NotificationManagerCompat, there is no AppOps check below API 24.
     */
    public boolean areNotificationsEnabled() {
        return manager.areNotificationsEnabled();
    }

    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
