/*
 * Builds and caches one object graph per application context: the "router" preferences, a settings
 * flow read from them at construction, and the RouterController. update writes the preferences
 * first and then pushes the new RouterConfig into the flow, so collectors such as ConfigObserver
 * see each change.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one object graph: settings and the router controller. */
public final class AppContainer {
    public final Context context;
    public final SharedPreferences prefs;
    public final MutableStateFlow config;
    public final StateFlow configFlow;
    public final RouterController controller;

    private AppContainer(Context app) {
        context = app;
        // The controller gets this same object, so the settings and its "wanted" flag share one
        // file.
        prefs = app.getSharedPreferences("router", Context.MODE_PRIVATE);
        // The theme is stored as its ordinal: a stored 2 gives values()[2], DARK, and a missing
        // key gives 0, SYSTEM.
        config = new MutableStateFlow(new RouterConfig(RouterConfig.Theme.values()[prefs.getInt("theme", 0)],
                prefs.getBoolean("secureScreen", false), prefs.getBoolean("startOnBoot", false)));
        configFlow = FlowKt.asStateFlow(config);
        controller = new RouterController(app, prefs);
    }

    /** Stores the settings, then tells the flow's collectors. */
    public void update(RouterConfig c) {
        // apply changes the in-memory preferences at once and saves to disk later, so the new
        // values are readable before the flow is told.
        prefs.edit().putInt("theme", c.theme.ordinal()).putBoolean("secureScreen", c.secureScreen)
                .putBoolean("startOnBoot", c.startOnBoot).apply();
        config.updateState(null, c);
    }

    public static final class Companion {
        private static AppContainer graph;

        /** Made anew when the application context differs. */
        public static synchronized AppContainer graphFor(Context context) {
            Context app = context.getApplicationContext();
            // The context is compared by identity, and the method is synchronized so two callers
            // never build two graphs for one context.
            if (graph == null || graph.context != app) graph = new AppContainer(app);
            return graph;
        }
    }
}
