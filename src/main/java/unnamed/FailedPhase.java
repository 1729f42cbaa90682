/*
 * RouterState.text formats the reason in error into the failed-because string.
 */
package unnamed;

/** The router failed, for the reason in error. */
public final class FailedPhase extends ErrorState {
    public final FailureInfo error;

    public FailedPhase(FailureInfo error) {
        this.error = error;
    }
}
