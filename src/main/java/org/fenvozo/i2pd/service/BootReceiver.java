/*
 * Decides, after a boot or an app update, whether to start the router service, and sends it the
 * START action if so. Boot follows the startOnBoot config flag. A package replace follows the
 * "wanted" flag in the "router" preferences. Any other action, or a null one, leaves shouldStart
 * false.
 */
package org.fenvozo.i2pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import unnamed.RouterConfig;
import unnamed.AppContainer;
import unnamed.ServiceStarter;
import unnamed.ViewTreeIntents;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        boolean shouldStart = false;
        String action = intent.getAction();
        if (action != null) {
            // The hash narrows the action to a candidate and equals confirms it, so a colliding
            // hash cannot trigger a start.
            switch (action.hashCode()) {
                case 798292259:
                    if (action.equals("android.intent.action.BOOT_COMPLETED")) {
                        shouldStart = ((RouterConfig) AppContainer.Companion.graphFor(context).configFlow.flow.getValue()).startOnBoot;
                    }
                    break;
                case 1737074039:
                    if (action.equals("android.intent.action.MY_PACKAGE_REPLACED")) {
                        shouldStart = context.getApplicationContext().getSharedPreferences("router", Context.MODE_PRIVATE).getBoolean("wanted", false);
                    }
                    break;
            }
        }

        Log.i("i2pd-boot", intent.getAction() + ": start=" + shouldStart);
        if (shouldStart) {
            try {
                Intent startIntent = ViewTreeIntents.routerIntent(context, "org.fenvozo.i2pd.action.START");
                if (Build.VERSION.SDK_INT >= 26) {
                    ServiceStarter.start(context, startIntent);
                    return;
                }
                context.startService(startIntent);
            } catch (IllegalStateException e) {
                Log.w("i2pd-controller", "Cannot start router service now", e);
            }
        }
    }
}
