/*
 * A fresh handle for each START, so an earlier run's failure does not carry over.
 */
package unnamed;

import org.fenvozo.i2pd.nativelib.FatalHandler;

/** The current run of the router: keeps the failure text that init, start or onFatal gave. */
public final class RouterHandle implements FatalHandler {
    /**
     * Volatile because init and start write it on the command thread while STATUS reads it on
     * whichever thread serves the binder call.
     */
    public volatile String failure;

    @Override
    public void onFatal(String what) {
        failure = what;
    }
}
