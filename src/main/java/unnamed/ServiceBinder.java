/*
 * Runs in the daemon's process and answers RouterController's transact calls by code. START hands
 * native init and start to the command executor, so the call returns at once. STATUS replies with
 * the run's failure text, or else the built status. STOP_GRACEFUL turns off transit and schedules
 * the exit ten minutes later, which CANCEL can undo; ONLINE passes the network flag to the native
 * router.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.TimeUnit;

import org.fenvozo.i2pd.daemon.DaemonHostService;
import org.fenvozo.i2pd.nativelib.I2pdNative;

/** The daemon's binder: serves the controller's calls across the process line. */
public final class ServiceBinder extends Binder {
    /**
     * These must match the codes RouterController sends; user codes start at 1,
     * FIRST_CALL_TRANSACTION.
     */
    public static final int START = 1, STATUS = 2, STOP_GRACEFUL = 3, CANCEL = 4, ONLINE = 5;
    private final DaemonHostService s;

    public ServiceBinder(DaemonHostService s) {
        this.s = s;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case START:
                String dir = (String) data.readValue(null);
                s.commandExecutor.execute(() -> {
                    // A new handle for each start, registered as the fatal handler before init so
                    // that a fatal during init lands on it.
                    RouterHandle h = new RouterHandle();
                    s.router = h;
                    I2pdNative.setFatalHandler(h);
                    h.failure = I2pdNative.init(dir, new String[0], null);
                    // start runs only when init returned no failure, so the first failure text is
                    // the one kept.
                    if (h.failure == null) h.failure = I2pdNative.start();
                    s.running = h.failure == null;
                    s.dataDir = dir;
                });
                break;
            case STATUS:
                // The failure text, or the status (null while stopped).
                RouterHandle h = s.router;
                // Before any START the handle is null, and the built status is the reply.
                reply.writeValue(h != null && h.failure != null ? h.failure : s.buildStatus());
                break;
            case STOP_GRACEFUL:
                I2pdNative.setAcceptsTransit(false);
                s.pendingStop = s.scheduler.schedule(s::stopRouterAndExit, 10, TimeUnit.MINUTES);
                break;
            case CANCEL:
                // false lets a stop that has already begun finish.
                if (s.pendingStop != null) s.pendingStop.cancel(false);
                I2pdNative.setAcceptsTransit(true);
                break;
            case ONLINE:
                I2pdNative.setOnline((Boolean) data.readValue(null));
                break;
            default:
                // Unknown codes go to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
        }
        // RouterController.call reads the reply only when this returns true.
        return true;
    }
}
