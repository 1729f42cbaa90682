/*
 * Mirrors the controller's state onto the quick-settings tile while it listens: active phases show
 * as active, and from API 29 the state's text is the subtitle.
 */
package unnamed;

import android.os.Build;
import android.service.quicksettings.Tile;

import java.util.function.Consumer;

import org.fenvozo.i2pd.service.RouterTileService;

/** While the tile listens: active or inactive, and the state's text. */
public final class TileListeningTask implements Consumer<Job> {
    private final RouterTileService tile;

    public TileListeningTask(RouterTileService tile, Object continuation, byte kind) {
        this.tile = tile;
    }

    @Override
    public void accept(Job job) {
        AppGraph.INSTANCE.stateHolder(tile).flow.collect(job, v -> {
            Tile t = tile.getQsTile();
            // Null when the system has no tile bound; that value is skipped.
            if (t == null) return;
            RouterState s = (RouterState) v;
            t.setState(s.isActive() ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
            if (Build.VERSION.SDK_INT >= 29) t.setSubtitle(s.text(tile));
            // Changes reach the system only after updateTile.
            t.updateTile();
        });
    }
}
