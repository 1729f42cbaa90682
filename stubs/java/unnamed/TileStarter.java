package unnamed;

import android.app.PendingIntent;
import android.service.quicksettings.TileService;

/** Stand-in for AndroidX's TileServiceCompat.startActivityAndCollapse on API 34. */
public final class TileStarter {
    public static void startWithPendingIntent(TileService tile, PendingIntent intent) {
        tile.startActivityAndCollapse(intent);
    }
}
