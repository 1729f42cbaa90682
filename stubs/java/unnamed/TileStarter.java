// Stand-in for AndroidX's TileServiceCompat.startActivityAndCollapse on API 34.
package unnamed;

import android.app.PendingIntent;
import android.service.quicksettings.TileService;

public final class TileStarter {
    public static void startWithPendingIntent(TileService tile, PendingIntent intent) {
        tile.startActivityAndCollapse(intent);
    }
}
