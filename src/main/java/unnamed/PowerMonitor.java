/*
 * Holds the plugged-in flow that PowerReceiver updates and RouterObserver reads for the wake lock,
 * plus the receiver and whether it is registered.
 */
package unnamed;

import android.content.Context;

/** Whether the device is plugged in, from the power broadcasts. */
public final class PowerMonitor {
    public Context context;
    public MutableStateFlow pluggedState;
    public StateFlow pluggedFlow;
    public PowerReceiver receiver;
    public boolean registered;
}
