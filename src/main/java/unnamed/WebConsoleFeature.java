package unnamed;

/** A service the router offers. */
public enum WebConsoleFeature {
    WEB_CONSOLE, PROXY, SAM
}
