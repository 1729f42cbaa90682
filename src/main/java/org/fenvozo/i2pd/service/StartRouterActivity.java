/*
 * Activity with no UI that sends the START action to the router service and finishes at once. The
 * tile launches it when a direct start throws IllegalStateException.
 */
package org.fenvozo.i2pd.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import unnamed.ServiceStarter;
import unnamed.ViewTreeIntents;

public final class StartRouterActivity extends Activity {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Intent startIntent = ViewTreeIntents.routerIntent(this, "org.fenvozo.i2pd.action.START");
            if (Build.VERSION.SDK_INT >= 26) {
                ServiceStarter.start(this, startIntent);
            } else {
                this.startService(startIntent);
            }
        } catch (IllegalStateException e) {
            Log.w("i2pd-controller", "Cannot start router service now", e);
        }

        // finish runs whether or not the start succeeded, so the activity never stays open.
        this.finish();
    }
}
