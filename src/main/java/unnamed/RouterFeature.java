/*
 * Gathered into RouterStatus.features; OptionTable maps status bits to these values.
 */
package unnamed;

/** A service the router offers. */
public enum RouterFeature {
    WEB_CONSOLE, PROXY, SAM
}
