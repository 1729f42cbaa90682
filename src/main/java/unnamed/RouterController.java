/*
 * Keeps the router's RouterState in a flow and drives the daemon process through a binding. start
 * stores the wish in "wanted", marks STARTING and binds with BIND_AUTO_CREATE. onServiceConnected
 * sends START and the online flag and arms the poll. Each poll either fails the run, moves
 * STARTING to RUNNING with the new status, or keeps the phase. stopNow and fail both go through
 * unbind, which cancels the poll before dropping the binding.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.File;

import org.fenvozo.i2pd.R;
import org.fenvozo.i2pd.daemon.DaemonHostService;

/** Supervises the router in DaemonHostService's process: binds it, starts it, polls its status every second. */
public final class RouterController implements ServiceConnection, Runnable {
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Begins STOPPED with no status, so the screen shows Stopped before anything binds.
     */
    private final MutableStateFlow state = new MutableStateFlow(new RouterState(RouterPhase.STOPPED, null));
    public final StateFlow stateFlow = FlowKt.asStateFlow(state);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IBinder daemon;
    private boolean bound;
    /**
     * Assumed online until the network monitor says otherwise; kept so that each new daemon
     * connection is told the latest value.
     */
    private boolean online = true;

    public RouterController(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    public void dispatch(RouterCommand command) {
        // Runs at once on the caller's thread; nothing is queued.
        command.run();
    }

    RouterState current() {
        return (RouterState) state.getValue();
    }

    /**
     * Callers pass the old status to keep it, or null to drop it.
     */
    void set(RouterPhase phase, RouterStatus status) {
        state.updateState(null, new RouterState(phase, status));
    }

    void start() {
        prefs.edit().putBoolean("wanted", true).apply();
        set(RouterPhase.STARTING, null);
        // Records whether the bind took, so unbind calls unbindService only for a live binding.
        bound = context.bindService(new Intent(context, DaemonHostService.class), this, Context.BIND_AUTO_CREATE);
    }

    /** Unbinding makes the daemon stop the router and end its process. */
    void stopNow() {
        prefs.edit().putBoolean("wanted", false).apply();
        unbind();
        set(RouterPhase.STOPPED, null);
    }

    void fail(String why) {
        // Unbinds before publishing the failure, so no poll runs after it.
        unbind();
        set(new FailedPhase(new FailureInfo(why)), null);
    }

    private void unbind() {
        // Cancels any pending poll.
        handler.removeCallbacks(this);
        // Cleared first, so later calls return null and a late disconnect report is ignored.
        daemon = null;
        if (bound) context.unbindService(this);
        bound = false;
    }

    /** Returns the daemon's reply, or null. */
    Object call(int code, Object arg) {
        // Both parcels come from the pool and go back in finally on every path.
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        try {
            data.writeValue(arg);
            // No daemon, or a transact that returns false, gives null; the app's class loader lets
            // readValue rebuild a RouterStatus.
            return daemon != null && daemon.transact(code, data, reply, 0) ? reply.readValue(getClass().getClassLoader()) : null;
        } catch (Exception e) {
            return null;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    void setOnline(boolean online) {
        this.online = online;
        // Sent at once when connected; otherwise the call returns null and onServiceConnected
        // sends the stored value later.
        call(ServiceBinder.ONLINE, online);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Set before the calls below, which need it.
        daemon = binder;
        // The daemon's data directory is "i2pd" under the app's files dir.
        call(ServiceBinder.START, new File(context.getFilesDir(), "i2pd").getPath());
        call(ServiceBinder.ONLINE, online);
        // The first status poll comes one second after connecting.
        handler.postDelayed(this, 1000);
    }

    /** Ends a graceful stop; any other disconnect while connected is a failure. */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Null means this side has already unbound through stopNow or fail.
        if (daemon == null) return;
        if (current().phase == RouterPhase.STOPPING) stopNow();
        else fail(context.getString(R.string.daemon_lost));
    }

    /** A status makes a starting router running; a failure text fails it. */
    @Override
    public void run() {
        Object reply = call(ServiceBinder.STATUS, null);
        // A String reply is the daemon's failure text; fail unbinds, and the return keeps the poll
        // from being posted again.
        if (reply instanceof String) {
            fail((String) reply);
            return;
        }
        RouterPhase phase = current().phase;
        // A null reply keeps the phase and status. Only the first status turns STARTING into
        // RUNNING, and STOPPING stays STOPPING with fresh numbers.
        if (reply != null) set(phase == RouterPhase.STARTING ? RouterPhase.RUNNING : phase, (RouterStatus) reply);
        // Re-arms the one-second poll.
        handler.postDelayed(this, 1000);
    }
}
