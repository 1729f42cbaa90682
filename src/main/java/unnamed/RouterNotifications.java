/*
 * Posts the service's notifications through its NotificationSink. createChannels sets up "router"
 * for the ongoing notification and "router_failures" for failures. buildNotification turns a
 * RouterState into the ongoing notification, whose buttons are PendingIntents that each start
 * RouterService with one action.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import org.fenvozo.i2pd.R;
import org.fenvozo.i2pd.service.RouterService;

/** The service's notification channels and its ongoing notification. */
public final class RouterNotifications {
    public final RouterService service;
    public final NotificationSink sink;

    public RouterNotifications(RouterService service) {
        this.service = service;
        sink = new NotificationSink(service);
    }

    public void createChannels() {
        // Channels exist only from API 26, so older releases skip this.
        if (Build.VERSION.SDK_INT < 26) return;
        // Low importance for the ongoing notification and default importance for failures, which
        // are titled with the failed-state text.
        sink.manager.createNotificationChannel(new NotificationChannel("router", service.getString(R.string.channel_router), NotificationManager.IMPORTANCE_LOW));
        sink.manager.createNotificationChannel(new NotificationChannel("router_failures", service.getString(R.string.state_failed), NotificationManager.IMPORTANCE_DEFAULT));
    }

    /** The state's text, a tap that opens the app, and buttons for the actions that fit the state. */
    public Notification buildNotification(RouterState s) {
        NotifyBuilder b = new NotifyBuilder(service, "router");
        b.notification.icon = R.drawable.ic_notification_icon;
        b.contentTitle = s.text(service);
        // Null when the package has no launcher activity; the notification then opens nothing on
        // tap.
        Intent launch = service.getPackageManager().getLaunchIntentForPackage(service.getPackageName());
        // Newer Android releases require a mutability flag on PendingIntents; FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing one.
        b.contentIntent = launch == null ? null : PendingIntent.getActivity(service, 0, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // STARTING gets no buttons. RUNNING offers graceful stop and restart; STOPPING offers
        // cancel and immediate stop.
        if (s.phase == RouterPhase.RUNNING) {
            action(b, R.string.stop, "STOP_GRACEFUL");
            action(b, R.string.restart, "RESTART");
        } else if (s.phase == RouterPhase.STOPPING) {
            action(b, R.string.cancel, "CANCEL_GRACEFUL");
            action(b, R.string.stop_now, "STOP_NOW");
        }
        // Ongoing, so the user cannot swipe it away.
        b.addFlag(Notification.FLAG_ONGOING_EVENT);
        return b.build();
    }

    private void action(NotifyBuilder b, int title, String action) {
        // Each action name is appended to the same prefix the screen button uses, e.g.
        // "…action.STOP_GRACEFUL".
        Intent intent = ViewTreeIntents.routerIntent(service, "org.fenvozo.i2pd.action." + action);
        // The title's resource id serves as the request code, giving each button its own
        // PendingIntent.
        b.addAction(R.drawable.ic_notification_icon, service.getString(title), PendingIntent.getService(service, title, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
