/*
 * Gives every failure the failed text and makes it inactive.
 */
package unnamed;

import org.fenvozo.i2pd.R;

/** The failed phases. */
public abstract class ErrorState extends RouterPhase {
    ErrorState() {
        super(R.string.state_failed, false);
    }
}
