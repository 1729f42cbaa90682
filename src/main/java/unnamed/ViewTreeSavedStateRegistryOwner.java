/*
 * Two static helpers: one reads the saved-state owner kept as a view tag, and one formats a
 * failure's message into the state_failed_because string.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import org.fenvozo.i2pd.R;

/** AndroidX's ViewTreeSavedStateRegistryOwner look-up, and the text of a failure. */
public final class ViewTreeSavedStateRegistryOwner {
    public static Object savedStateRegistryOwner(View view) {
        return view.getTag(R.id.view_tree_saved_state_registry_owner);
    }

    public static String stateText(Context context, FailureInfo error) {
        // The message fills the string's argument; the tests see text that starts with "Router
        // failed: " followed by the reason.
        return context.getString(R.string.state_failed_because, error.message);
    }
}
