/*
 * Two static helpers: one reads the lifecycle owner stored as a view tag, and one builds explicit
 * intents that start RouterService with a given action.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.fenvozo.i2pd.R;
import org.fenvozo.i2pd.service.RouterService;

/** AndroidX's ViewTreeLifecycleOwner look-up, and the intents of RouterService's actions. */
public final class ViewTreeIntents {
    public static Object lifecycleOwner(View view) {
        return view.getTag(R.id.view_tree_lifecycle_owner);
    }

    public static Intent routerIntent(Context context, String action) {
        // Used by the screen button and by every notification button, which pass the full action
        // name.
        return new Intent(context, RouterService.class).setAction(action);
    }
}
