/*
 * Static shortcuts from any context to the graph's container and to the controller's state flow,
 * both through AppContainer's graphFor.
 */
package unnamed;

import android.content.Context;

/** Look-ups of the controller and its state in the app's graph. */
public final class AppGraph {
    public static final AppGraph INSTANCE = new AppGraph();

    public StateFlow stateHolder(Context context) {
        return controllerHolder(context).controller.stateFlow;
    }

    public AppContainer controllerHolder(Context context) {
        return AppContainer.Companion.graphFor(context);
    }
}
