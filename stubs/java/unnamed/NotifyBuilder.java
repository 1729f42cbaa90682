// Stand-in for AndroidX's NotificationCompat.Builder: builds a Notification on a channel.
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public final class NotifyBuilder {
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    private final Notification.Builder builder;
    private StyleHolder style;
    private int flags;

    public NotifyBuilder(Context context, String channel) {
        builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channel) : new Notification.Builder(context);
    }

    public static CharSequence limitCharSequenceLength(CharSequence s) {
        return s != null && s.length() > 5120 ? s.subSequence(0, 5120) : s;
    }

    public void setStyle(StyleHolder style) {
        this.style = style;
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public void addAction(int icon, CharSequence title, PendingIntent intent) {
        builder.addAction(icon, title, intent);
    }

    public Notification build() {
        // Only the icon is read from notification; NotificationCompat also copies its when, sound,
        // vibrate and flags fields.
        builder.setSmallIcon(notification.icon).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent);
        if (style != null) builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
        Notification n = builder.build();
        n.flags |= flags;
        return n;
    }
}
