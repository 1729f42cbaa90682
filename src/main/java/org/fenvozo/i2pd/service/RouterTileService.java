/*
 * Quick Settings tile for the router. While the tile is listening, a TileListeningTask runs in the
 * service scope and is cancelled when listening stops. A click sends a command to the shared
 * RouterController or starts RouterService. If the start is refused, it falls back to launching
 * StartRouterActivity.
 */
package org.fenvozo.i2pd.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.TileService;
import android.util.Log;

import unnamed.RouterCommand;
import unnamed.Job;
import unnamed.CoroutineScopeKt;
import unnamed.LegacyServiceLauncher;
import unnamed.CoroutinesKt;
import unnamed.Jobs;
import unnamed.AppGraph;
import unnamed.RouterController;
import unnamed.TileListeningTask;
import unnamed.ScopeKt;
import unnamed.ServiceStarter;
import unnamed.TileJob;
import unnamed.MainDispatchers;
import unnamed.TileStarter;
import unnamed.ViewTreeIntents;
import unnamed.RouterState;
import unnamed.ServiceJob;
import unnamed.ErrorState;
import unnamed.CoroutineScope;

public final class RouterTileService extends TileService {
    public final CoroutineScope scope;
    /**
     * Null whenever the tile is not listening; onStopListening cancels and clears it.
     */
    public TileJob listenJob;

    public RouterTileService() {
        ServiceJob job = Jobs.supervisorJob();
        this.scope = CoroutineScopeKt.createScope(ScopeKt.combine(job, MainDispatchers.dispatcher.immediate));
    }

    public final void onStartListening() {
        super.onStartListening();
        TileListeningTask task = new TileListeningTask(this, null, (byte) 8);
        this.listenJob = CoroutinesKt.launch(this.scope, null, task, 3);
    }

    public final void onStopListening() {
        Job job = this.listenJob;
        if (job != null) {
            job.cancel(null);
        }

        this.listenJob = null;
        super.onStopListening();
    }

    public final void onClick() {
        AppGraph graph = AppGraph.INSTANCE;
        RouterState cur = (RouterState) graph.stateHolder(this).flow.getValue();
        // The error check comes first. An error phase dispatches byte 6, the one RouterService
        // uses for CANCEL_GRACEFUL; an active state dispatches byte 2, its STOP_GRACEFUL.
        if (cur.phase instanceof ErrorState) {
            RouterController c = graph.controllerHolder(this).controller;
            c.dispatch(new RouterCommand(c, (byte) 6));
            return;
        }
        if (cur.isActive()) {
            RouterController c = graph.controllerHolder(this).controller;
            c.dispatch(new RouterCommand(c, (byte) 2));
            return;
        }
        // Otherwise the service is started with the START action, as BootReceiver does.
        try {
            Intent startIntent = ViewTreeIntents.routerIntent(this, "org.fenvozo.i2pd.action.START");
            if (Build.VERSION.SDK_INT >= 26) {
                ServiceStarter.start(this, startIntent);
            } else {
                this.startService(startIntent);
            }
        } catch (IllegalStateException e) {
            // When the start is refused, an activity is launched instead. It runs in the
            // foreground and retries the start itself.
            Log.w("i2pd-controller", "Cannot start router service now", e);

            Intent activityIntent = new Intent(this, StartRouterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 34 the tile must launch activities through a PendingIntent.
            if (Build.VERSION.SDK_INT >= 34) {
                TileStarter.startWithPendingIntent(this, PendingIntent.getActivity(this, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE));
                return;
            }
            // Before API 34 the activity intent is launched directly.
            LegacyServiceLauncher.startActivityLegacy(this, activityIntent);
        }
    }

    @Override
    public final void onDestroy() {
        // Cancelling the scope also ends any listening task still running.
        CoroutineScopeKt.cancel(this.scope, null);
        super.onDestroy();
    }
}
