/*
 * Drives the real classes under Robolectric, with the daemon service created in the test's own
 * process. bindService for DaemonHostService returns that daemon's binder, and RouterService is
 * created once and then fed intents. Helpers run the daemon's queued work and one poll, and they
 * read the state flow, the notifications, the started services and the screen's views.
 */
package org.fenvozo.i2pd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.io.File;
import java.time.Duration;
import org.fenvozo.i2pd.daemon.DaemonHostService;
import org.fenvozo.i2pd.nativelib.I2pdNative;
import org.fenvozo.i2pd.service.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;
import unnamed.*;

/** Plays the system: a new daemon process that binding reaches, RouterService started by intents. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("router", 0);
    /**
     * One daemon per test, since JUnit builds a new test object for each method.
     */
    DaemonHostService daemon = Robolectric.buildService(DaemonHostService.class).create().get();
    String dir = new File(app.getFilesDir(), "i2pd").getPath();
    ServiceController<RouterService> service;
    ActivityController<MainActivity> screen;

    @Before
    public void newDaemon() {
        // Lets the service post notifications on releases that need this runtime permission.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // Leaves the native router stopped and online, so one test's run does not carry into the
        // next.
        I2pdNative.stop();
        I2pdNative.setOnline(true);
        // Any bind to DaemonHostService gets this daemon's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DaemonHostService.class), daemon.binder);
    }

    /** Runs the daemon's queued commands, then one status poll. */
    void settle() throws Exception {
        // Waits for an empty task queued behind START's work, so that init and start have
        // finished.
        daemon.commandExecutor.submit(() -> {}).get();
        // Advancing the main looper by one second runs the controller's poll and anything else
        // posted to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    RouterService send(String action) {
        // A null action models the system restarting the service without an intent.
        Intent i = action == null ? null : ViewTreeIntents.routerIntent(app, "org.fenvozo.i2pd.action." + action);
        // Built once per test; later sends reuse the same service object.
        if (service == null) service = Robolectric.buildService(RouterService.class, i).create();
        return service.withIntent(i).startCommand(0, 1).get();
    }

    RouterService run() throws Exception {
        RouterService s = send("START");
        settle();
        return s;
    }

    RouterState state() {
        return (RouterState) AppGraph.INSTANCE.stateHolder(app).flow.getValue();
    }

    String started() {
        Intent i = shadowOf(app).getNextStartedService();
        // Drops the 24-character action prefix, leaving names such as START.
        return i == null ? null : i.getAction().substring(24);
    }

    /** The notification's title or text, then its buttons' actions. */
    String shown(int id, String key) {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
        String s = n.extras.getString(key);
        // Each button adds its action's name, e.g. "Running STOP_GRACEFUL RESTART".
        if (n.actions != null) for (Notification.Action a : n.actions) s += " " + shadowOf(a.actionIntent).getSavedIntent().getAction().substring(24);
        return s;
    }

    Object call(int code, Object arg) throws Exception {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeValue(arg);
        daemon.binder.transact(code, data, reply, 0);
        // Reads with the test's class loader, so a RouterStatus reply comes back as the record.
        return reply.readValue(getClass().getClassLoader());
    }

    /** Opens the app; returns the screen's views: state, button, themes, secure screen, start on boot. */
    ViewGroup open() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        // The content view's first child is the root given to ContentBuilder, and that root's
        // first child is the layout, whose children follow ContentBuilder's order.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    boolean secure() {
        return (screen.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    // The daemon, through its binder.

    @Test
    public void daemonStartReportsStatus() throws Exception {
        // Talks to the binder directly, with no controller or service.
        call(ServiceBinder.START, dir);
        settle();
        RouterStatus s = (RouterStatus) call(ServiceBinder.STATUS, null);
        assertTrue(s.networkStatus() == RouterMode.OK && s.acceptsTransit() && s.uptime() >= 0);
        // The default run enables the web console and the proxy.
        assertEquals("[WEB_CONSOLE, PROXY]", s.features().toString());
        assertEquals(dir, s.webConsole());
        // A restart with http off and SAM on changes the feature set and removes the web console.
        I2pdNative.init(dir, new String[] {"--http.enabled=false", "--sam.enabled=true"}, null);
        I2pdNative.start();
        s = daemon.buildStatus();
        assertEquals("[PROXY, SAM]", s.features().toString());
        assertNull(s.webConsole());
    }

    @Test
    public void daemonStoppedIsNoneAndFatalIsReported() throws Exception {
        assertNull(call(ServiceBinder.STATUS, null));
        call(ServiceBinder.START, dir);
        settle();
        // After the data directory is deleted, the next status still reads null and the one after
        // carries the failure text.
        new File(dir).delete();
        assertNull(call(ServiceBinder.STATUS, null));
        assertEquals("Data directory " + dir + " vanished", call(ServiceBinder.STATUS, null));
    }

    // RouterService's jobs, through its controller and the daemon.

    @Test
    public void startRunsTheRouterAndSyncRefreshes() throws Exception {
        RouterService s = run();
        // wanted is stored, and the native router reports a status into a 24-slot array.
        assertTrue(prefs.getBoolean("wanted", false) && I2pdNative.status(new long[24]));
        // Notification 1 carries the running text and both running buttons.
        assertEquals("Running STOP_GRACEFUL RESTART", shown(1, "android.title"));
        // SYNC keeps the phase and refreshes the foreground notification.
        send("SYNC");
        assertSame(RouterPhase.RUNNING, state().phase);
        assertEquals("Running", shadowOf(s).getLastForegroundNotification().extras.getString("android.title"));
    }

    @Test
    public void gracefulStopAndCancel() throws Exception {
        run();
        send("STOP_GRACEFUL");
        settle();
        // After the poll, transit is off and the ten-minute exit is still pending.
        assertFalse(state().status.acceptsTransit() || daemon.pendingStop.isDone());
        assertEquals("Stopping gracefully CANCEL_GRACEFUL STOP_NOW", shown(1, "android.title"));
        send("CANCEL_GRACEFUL");
        settle();
        // Cancel undoes both, and the phase is RUNNING again.
        assertTrue(daemon.pendingStop.isCancelled() && state().status.acceptsTransit() && state().phase == RouterPhase.RUNNING);
    }

    @Test
    public void stopNowUnbindsAndStops() throws Exception {
        run();
        RouterService s = send("STOP_NOW");
        // STOP_NOW unbinds exactly one connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // The test calls the daemon's onUnbind itself; after settle the router is down, the
        // process is recorded as killed and the service has stopped itself.
        daemon.onUnbind(null);
        settle();
        assertFalse(prefs.getBoolean("wanted", true) || I2pdNative.status(new long[24]) || state().isActive());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()) && shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void restartStartsAgain() throws Exception {
        run();
        send("RESTART");
        // The phase is STARTING right after RESTART and RUNNING after the next poll.
        assertSame(RouterPhase.STARTING, state().phase);
        settle();
        assertSame(RouterPhase.RUNNING, state().phase);
    }

    @Test
    public void stickyRestartStartsOnlyWhenWanted() {
        // No intent and no stored wish, so the service stops itself.
        assertTrue(shadowOf(send(null)).isStoppedBySelf());
        prefs.edit().putBoolean("wanted", true).apply();
        send(null);
        // With wanted set, the same restart begins a start.
        assertSame(RouterPhase.STARTING, state().phase);
    }

    @Test
    public void failureIsShownAndStops() throws Exception {
        // A plain file where the data directory should be makes init fail.
        new File(dir).createNewFile();
        assertTrue(shadowOf(run()).isStoppedBySelf() && state().phase instanceof FailedPhase);
        // The failure goes to notification 2 as text.
        assertTrue(shown(2, "android.text").startsWith("Router failed: Cannot create data directory"));
    }

    @Test
    public void networkAndPowerReachTheRouter() throws Exception {
        NetworkListener n = run().networkMonitor.callback;
        // Network 1 was never added, so the set is empty after the loss and CheckTask reports
        // offline; the daemon is told, and the next status shows OFFLINE.
        n.onLost(ShadowNetwork.newInstance(1));
        settle();
        assertSame(RouterMode.OFFLINE, state().status.networkStatus());
        // Any available network reports online again.
        n.onAvailable(ShadowNetwork.newInstance(2));
        // Plugged in while RUNNING, so the wake lock is held.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        settle();
        assertTrue(state().status.online() && ShadowPowerManager.getLatestWakeLock().isHeld());
        send("STOP_NOW");
        // STOP_NOW makes the state inactive, which releases the lock.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void disconnectIsAFailureUnlessStopping() throws Exception {
        run();
        RouterController c = AppGraph.INSTANCE.controllerHolder(app).controller;
        send("STOP_GRACEFUL");
        // A disconnect during a graceful stop counts as its end, giving STOPPED.
        c.onServiceDisconnected(null);
        assertSame(RouterPhase.STOPPED, state().phase);
        run();
        // The same disconnect while RUNNING is a failure.
        c.onServiceDisconnected(null);
        assertTrue(state().phase instanceof FailedPhase);
        // Cancel on a failure clears it to STOPPED.
        send("CANCEL_GRACEFUL");
        assertSame(RouterPhase.STOPPED, state().phase);
    }

    // The screen, tile, trampoline and boot receiver.

    /** The README's example: opens the app, taps its button, lets the router start and prints the screen. */
    @Test
    public void launchTapAndRun() throws Exception {
        ViewGroup v = open();
        // Child 1 is the button; clicked while stopped, it asks the service to START.
        v.getChildAt(1).performClick();
        // Feeds the started intent's action to the service, as the system would.
        send(started());
        settle();
        // Prints every text view: the state text and the button label.
        for (int i = 0; i < v.getChildCount(); i++) if (v.getChildAt(i) instanceof TextView) System.out.println(((TextView) v.getChildAt(i)).getText());
        // The state text is the phase, a newline and the record's toString.
        assertTrue(((TextView) v.getChildAt(0)).getText().toString().startsWith("Running\nRouterStatus[networkStatus=OK"));
        assertEquals("Stop", ((Button) v.getChildAt(1)).getText());
    }

    @Test
    public void settingsAreStoredAndApplied() {
        ViewGroup v = open();
        ((CompoundButton) v.getChildAt(3)).setChecked(true);
        // Lets the settings collectors run; kind 1 sets FLAG_SECURE.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(secure());
        ((CompoundButton) v.getChildAt(4)).setChecked(true);
        ((RadioGroup) v.getChildAt(2)).check(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Id 3 is DARK, so the activity is recreated with the dark theme and the secure flag
        // applied again.
        assertTrue(screen.get().getThemeResId() == R.style.Theme_I2pd_Dark && secure());
        // Start on boot is stored, and the theme is stored as ordinal 2.
        assertTrue(prefs.getBoolean("startOnBoot", false) && prefs.getInt("theme", 0) == 2);
    }

    @Test
    public void buttonStopsGracefullyAndCancels() throws Exception {
        run();
        Button b = (Button) open().getChildAt(1);
        // A click while RUNNING stops gracefully; after the poll the label reads Cancel stop.
        b.performClick();
        settle();
        assertEquals("Cancel stop", b.getText());
        // The second click, while STOPPING, cancels back to RUNNING at once.
        b.performClick();
        assertSame(RouterPhase.RUNNING, state().phase);
    }

    @Test
    public void tileFollowsStateAndClicks() throws Exception {
        RouterTileService tile = Robolectric.buildService(RouterTileService.class).create().get();
        tile.onStartListening();
        // While listening, the tile shows the initial STOPPED text as its subtitle.
        assertEquals("Stopped", tile.getQsTile().getSubtitle());
        tile.onClick();
        send(started());
        settle();
        // The second click, while RUNNING, stops gracefully.
        tile.onClick();
        settle();
        // 2 is Tile.STATE_ACTIVE, because STOPPING counts as active.
        assertEquals(2, tile.getQsTile().getState());
        assertEquals("Stopping gracefully", tile.getQsTile().getSubtitle());
        // Forces a failed state straight into the flow.
        AppGraph.INSTANCE.stateHolder(app).flow.updateState(null, new RouterState(new FailedPhase(new FailureInfo("x")), null));
        // A click on a failure clears it to STOPPED.
        tile.onClick();
        assertSame(RouterPhase.STOPPED, state().phase);
    }

    @Test
    public void trampolineStartsAndFinishes() {
        // The trampoline activity finishes at once and leaves a START for the service.
        assertTrue(Robolectric.buildActivity(StartRouterActivity.class).create().get().isFinishing());
        assertEquals("START", started());
    }

    @Test
    public void bootStartsWhenSetOrWanted() {
        BootReceiver r = new BootReceiver();
        r.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        r.onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // Neither start on boot nor wanted is set, so neither broadcast starts anything.
        assertNull(started());
        // Turns on start on boot through the graph.
        AppContainer.Companion.graphFor(app).update(new RouterConfig(RouterConfig.Theme.SYSTEM, false, true));
        r.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        prefs.edit().putBoolean("wanted", true).apply();
        r.onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // Each of the two later broadcasts starts the service once.
        assertEquals("START START", started() + " " + started());
    }
}
