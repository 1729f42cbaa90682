// Stand-in for AndroidX's TileServiceCompat.startActivityAndCollapse before API 34.
package unnamed;

import android.content.Intent;
import android.service.quicksettings.TileService;

public final class LegacyServiceLauncher {
    public static void startActivityLegacy(TileService tile, Intent intent) {
        tile.startActivityAndCollapse(intent);
    }
}
