/*
 * Built by RouterController.fail from the reason text it is given.
 */
package unnamed;

/** Why the router failed. */
public final class FailureInfo {
    public final String message;

    public FailureInfo(String message) {
        this.message = message;
    }
}
