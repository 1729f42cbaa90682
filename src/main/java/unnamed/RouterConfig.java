/*
 * Immutable; each change is a new instance passed to AppContainer.update.
 */
package unnamed;

/** The user's settings, stored in the shared preferences "router". */
public final class RouterConfig {
    /**
     * Stored and shown as ordinals, so reordering these values changes what saved settings and the
     * screen's radio ids mean.
     */
    public enum Theme { SYSTEM, LIGHT, DARK }

    public final Theme theme;
    public final boolean secureScreen;
    public final boolean startOnBoot;

    public RouterConfig(Theme theme, boolean secureScreen, boolean startOnBoot) {
        this.theme = theme;
        this.secureScreen = secureScreen;
        this.startOnBoot = startOnBoot;
    }
}
