/*
 * Foreground service that keeps the router running and reflects its state. onCreate builds
 * notifications, starts the network and power monitors, and launches two coroutines on the shared
 * RouterController. Each onStartCommand first promotes the service to foreground, then turns the
 * intent's action into a controller command. If the state is not active afterwards, the service
 * stops and may post a failure notice under id 2. onDestroy undoes the registrations, drops the
 * wake lock and cancels the scope.
 */
package org.fenvozo.i2pd.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import org.fenvozo.i2pd.R;

import unnamed.MutableStateFlow;
import unnamed.RouterCommand;
import unnamed.PowerReceiver;
import unnamed.FailedPhase;
import unnamed.CoroutineScopeKt;
import unnamed.CoroutinesKt;
import unnamed.FlowKt;
import unnamed.PowerMonitor;
import unnamed.Jobs;
import unnamed.AppGraph;
import unnamed.RouterController;
import unnamed.RouterPhase;
import unnamed.ContextHelpers;
import unnamed.FailureInfo;
import unnamed.NetworkMonitor;
import unnamed.StyleHolder;
import unnamed.ScopeKt;
import unnamed.NotifyBuilder;
import unnamed.ForegroundCompat;
import unnamed.RouterNotifications;
import unnamed.ControllerCallback;
import unnamed.MainDispatchers;
import unnamed.NetworkListener;
import unnamed.NotificationSink;
import unnamed.ForegroundStopper;
import unnamed.StateFlow;
import unnamed.RouterObserver;
import unnamed.RouterState;
import unnamed.ServiceJob;
import unnamed.ViewTreeSavedStateRegistryOwner;
import unnamed.CoroutineScope;

public final class RouterService extends Service {
    /**
     * Built from a new job and the immediate dispatcher; cancelled in onDestroy so its coroutines
     * end with the service.
     */
    public final CoroutineScope scope;
    public RouterNotifications notifications;
    public PowerManager.WakeLock wakeLock;
    public NetworkMonitor networkMonitor;
    public PowerMonitor powerMonitor;
    /**
     * foreground and state are set together in promoteToForeground and cleared in
     * showFailureAndStop. foregroundSince holds the elapsedRealtime of the last promotion.
     */
    public boolean foreground;
    public long foregroundSince;
    public RouterState state;
    /**
     * Set once a start command has been handled.
     */
    public boolean started;

    public RouterService() {
        ServiceJob job = Jobs.supervisorJob();
        this.scope = CoroutineScopeKt.createScope(ScopeKt.combine(job, MainDispatchers.dispatcher.immediate));
    }

    /**
     * Requires notifications from onCreate, otherwise it throws. On API 34 and later the
     * special-use type is passed; below that the type is 0, and it is not passed at all before API
     * 29.
     */
    public final void promoteToForeground(final RouterState s) {
        int sdk = Build.VERSION.SDK_INT;
        int types = sdk >= 34 ? ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE : 0;
        RouterNotifications notifications = this.notifications;
        if (notifications == null) {
            CoroutinesKt.throwUninitialized("notifications");
            throw null;
        }
        // Removes any failure notice that showFailureAndStop posted under id 2, now that the
        // service is shown as running again.
        notifications.sink.manager.cancel(null, 2);
        Notification notification = notifications.buildNotification(s);
        if (sdk >= 34) {
            ForegroundCompat.startTyped34(this, notification, types);
        } else if (sdk >= 29) {
            ForegroundCompat.startTyped29(this, notification, types);
        } else {
            this.startForeground(1, notification);
        }
        this.foreground = true;
        this.state = s;
        // elapsedRealtime counts from boot, including deep sleep, so wall-clock changes do not
        // affect the timestamp.
        this.foregroundSince = SystemClock.elapsedRealtime();
    }

    /**
     * Idempotent: asking to hold while a lock exists, or to release when none exists, does
     * nothing.
     */
    public final void updateWakeLock(final boolean hold) {
        PowerManager.WakeLock current = this.wakeLock;
        if (hold && current == null) {
            // Keeps the CPU running with the screen off.
            PowerManager.WakeLock lock = getSystemService(PowerManager.class).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "i2pd:router");
            // Not reference counted, so one release frees it however often acquire ran. Acquire
            // has no timeout, so the lock stays until updateWakeLock(false).
            lock.setReferenceCounted(false);
            lock.acquire();
            this.wakeLock = lock;
            return;
        }
        if (!hold && current != null) {
            if (current.isHeld()) {
                current.release();
            }

            this.wakeLock = null;
        }
    }

    /**
     * Leaves foreground state and removes its notification first. It posts a failure notice only
     * when the phase is FailedPhase, then clears state and stops the service; any other phase
     * stops silently.
     */
    public final void showFailureAndStop(final RouterState s) {
        if (this.foreground) {
            if (Build.VERSION.SDK_INT >= 24) {
                ForegroundStopper.stopRemove(this);
            } else {
                this.stopForeground(true);
            }

            this.foreground = false;
        }

        RouterPhase phase = s.phase;
        FailedPhase failed = phase instanceof FailedPhase ? (FailedPhase) phase : null;
        if (failed != null) {
            RouterNotifications notifications = this.notifications;
            if (notifications == null) {
                CoroutinesKt.throwUninitialized("notifications");
                throw null;
            }
            NotificationSink sink = notifications.sink;
            RouterService service = notifications.service;
            FailureInfo error = failed.error;
            // Posting is skipped when notification permission is missing on API 33 and later or
            // notifications are turned off.
            if (!(Build.VERSION.SDK_INT >= 33
                    && ContextHelpers.checkSelfPermission(service, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED)
                    && sink.areNotificationsEnabled()) {
                // The notice uses the "router_failures" channel, with the same error text in both
                // the collapsed text and the expanded big text.
                NotifyBuilder builder = new NotifyBuilder(service, "router_failures");
                builder.notification.icon = R.drawable.ic_notification_icon;
                builder.contentTitle = NotifyBuilder.limitCharSequenceLength(service.getString(R.string.state_failed));
                builder.contentText = NotifyBuilder.limitCharSequenceLength(ViewTreeSavedStateRegistryOwner.stateText(service, error));
                StyleHolder style = new StyleHolder((byte) 13, false);
                style.bigText = NotifyBuilder.limitCharSequenceLength(ViewTreeSavedStateRegistryOwner.stateText(service, error));
                builder.setStyle(style);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot across
                // failures. FLAG_IMMUTABLE is required from API 31.
                Intent launchIntent = service.getPackageManager().getLaunchIntentForPackage(service.getPackageName());
                // Without a launch intent the notification has no tap action.
                builder.contentIntent = launchIntent == null ? null
                        : PendingIntent.getActivity(service, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addFlag(Notification.FLAG_AUTO_CANCEL);
                Notification notification = builder.build();
                // Id 2 keeps this separate from the foreground notification, so it remains after
                // stopSelf until promoteToForeground cancels it.
                sink.notify(2, notification);
            }
        }

        this.state = null;
        this.stopSelf();
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Created first because promoteToForeground, called from onStartCommand, throws if
        // notifications is unset. Posting also needs the channels on API 26 and later.
        this.notifications = new RouterNotifications(this);
        this.notifications.createChannels();
        RouterController c = AppGraph.INSTANCE.controllerHolder(this).controller;
        // The callback hands network changes to the controller. The started flag guards against
        // registering twice.
        NetworkMonitor monitor = new NetworkMonitor(this, new ControllerCallback(c, (byte) 11));
        this.networkMonitor = monitor;
        NetworkListener callback = monitor.callback;
        ConnectivityManager connectivity = monitor.connectivityManager;
        if (!monitor.started) {
            monitor.started = true;
            // With no default network, registering produces no initial callback, so offlineCheck
            // is posted to the handler to report that case.
            if (connectivity.getActiveNetwork() == null) {
                monitor.handler.post(monitor.offlineCheck);
            }
            if (Build.VERSION.SDK_INT >= 24) {
                connectivity.registerDefaultNetworkCallback(callback);
            } else {
                // Before API 24 there is no default network callback; this requests any network
                // with internet.
                connectivity.registerNetworkCallback(new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), callback);
            }
        }

        // pluggedState starts false and the receiver updates it; pluggedFlow exposes it read-only.
        PowerMonitor power = new PowerMonitor();
        power.context = this;
        MutableStateFlow pluggedState = ContextHelpers.mutableStateFlow(Boolean.FALSE);
        power.pluggedState = pluggedState;
        power.pluggedFlow = FlowKt.asStateFlow(pluggedState);
        power.receiver = new PowerReceiver(power);
        this.powerMonitor = power;
        if (!power.registered) {
            power.registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
            filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
            ContextHelpers.registerReceiver(this, power.receiver, filter, RECEIVER_NOT_EXPORTED);
            // sticky broadcast gives the current plug state
            Intent battery = ContextHelpers.registerReceiver(this, null, new IntentFilter("android.intent.action.BATTERY_CHANGED"), RECEIVER_NOT_EXPORTED);
            MutableStateFlow state = power.pluggedState;
            // The "plugged" extra is 0 on battery and nonzero for any power source, so a value of
            // 1 gives true. A null sticky intent counts as unplugged.
            Boolean plugged = (battery != null ? battery.getIntExtra("plugged", 0) : 0) != 0;
            state.updateState(null, plugged);
        }

        // Both coroutines receive the controller and this service and differ only in the byte
        // argument. Both end when scope is cancelled.
        CoroutinesKt.launch(scope, null, new RouterObserver(c, this, null, (byte) 0), 3);
        CoroutinesKt.launch(scope, null, new RouterObserver(c, this, null, (byte) 1), 3);
    }

    @Override
    public final void onDestroy() {
        // Each monitor is torn down only if it was started, and its flag is reset first, so a
        // repeated teardown does nothing.
        NetworkMonitor monitor = this.networkMonitor;
        if (monitor == null) {
            CoroutinesKt.throwUninitialized("networkMonitor");
            throw null;
        }
        if (monitor.started) {
            monitor.started = false;
            monitor.handler.removeCallbacks(monitor.offlineCheck);
            try {
                monitor.connectivityManager.unregisterNetworkCallback(monitor.callback);
            } catch (IllegalArgumentException e) {
                Log.w("i2pd-network", "Callback was not registered", e);
            }
            monitor.networks.clear();
            monitor.defaultNetwork = null;
        }
        PowerMonitor power = this.powerMonitor;
        if (power == null) {
            CoroutinesKt.throwUninitialized("powerMonitor");
            throw null;
        }
        if (power.registered) {
            power.registered = false;
            power.context.unregisterReceiver(power.receiver);
        }
        // The wake lock is released and the scope cancelled before super.onDestroy, so no
        // coroutine outlives the service.
        updateWakeLock(false);
        CoroutineScopeKt.cancel(this.scope, null);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        AppGraph graph = AppGraph.INSTANCE;
        // Promotion runs on every start, before the action is read. A service started with
        // startForegroundService therefore calls startForeground in time, even when it then stops
        // itself.
        this.promoteToForeground((RouterState) graph.stateHolder(this).flow.getValue());
        RouterController c = graph.controllerHolder(this).controller;
        StateFlow state = c.stateFlow;
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            // The hash picks a candidate action and equals confirms it. An unrecognised action
            // dispatches nothing.
            switch (action.hashCode()) {
                case -1984655379:
                    if (action.equals("org.fenvozo.i2pd.action.RESTART")) {
                        c.dispatch(new RouterCommand(c, (byte) 3));
                    }
                    break;
                case 1226556136:
                    if (action.equals("org.fenvozo.i2pd.action.CANCEL_GRACEFUL")) {
                        c.dispatch(new RouterCommand(c, (byte) 6));
                    }
                    break;
                case 913081824:
                    if (action.equals("org.fenvozo.i2pd.action.STOP_GRACEFUL")) {
                        c.dispatch(new RouterCommand(c, (byte) 2));
                    }
                    break;
                case -1315136163:
                    // SYNC only refreshes the foreground notification
                    break;
                case -2114676288:
                    if (action.equals("org.fenvozo.i2pd.action.START")) {
                        c.dispatch(new RouterCommand(c, (byte) 5));
                    }
                    break;
                case 658368187:
                    if (action.equals("org.fenvozo.i2pd.action.STOP_NOW")) {
                        c.dispatch(new RouterCommand(c, (byte) 4));
                    }
                    break;
                default:
                    break;
            }
        } else if (this.getApplicationContext().getSharedPreferences("router", MODE_PRIVATE).getBoolean("wanted", false)) {
            // A null action also covers the null intent delivered when the system restarts this
            // sticky service. The router is restarted only if the "wanted" preference is true,
            // using the same command byte as START.
            c.dispatch(new RouterCommand(c, (byte) 5));
        }

        // After dispatch, an inactive state stops the service. For example, a SYNC, which
        // dispatches nothing, while isActive() is false drops foreground and stops the service. A
        // notice is posted only for a FailedPhase.
        this.started = true;
        if (!((RouterState) state.flow.getValue()).isActive()) {
            this.showFailureAndStop((RouterState) state.flow.getValue());
        }

        // The system recreates the service after it is killed and delivers a null intent.
        return START_STICKY;
    }
}
