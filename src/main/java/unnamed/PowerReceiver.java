/*
 * Turns each power broadcast into a boolean in the monitor's plugged state.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Sets the plugged state from ACTION_POWER_CONNECTED and ACTION_POWER_DISCONNECTED. */
public final class PowerReceiver extends BroadcastReceiver {
    private final PowerMonitor m;

    public PowerReceiver(PowerMonitor m) {
        this.m = m;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than ACTION_POWER_CONNECTED, a null one included, stores false, so a
        // disconnect reads as unplugged.
        m.pluggedState.updateState(null, Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()));
    }
}
