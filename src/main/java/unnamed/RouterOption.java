/*
 * Used for RouterStatus's networkError and networkErrorV6.
 */
package unnamed;

/** The router's network error, status slots 2 and 3. */
public enum RouterOption {
    NONE, NO_NETWORK;

    public static final ValueList entries = new ValueList(values());
}
