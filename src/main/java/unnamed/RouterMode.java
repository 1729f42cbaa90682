/*
 * Used for RouterStatus's networkStatus and networkStatusV6.
 */
package unnamed;

/** The router's network status, status slots 0 and 1. */
public enum RouterMode {
    OK, OFFLINE, UNKNOWN;

    public static final ValueList entries = new ValueList(values());
}
