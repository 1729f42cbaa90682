/*
 * Hosts the native router behind a bound service. Clients get the binder, and queued work runs on
 * a single-thread command executor, with a separate single-thread scheduler. buildStatus turns the
 * 24-slot array filled by I2pdNative.status into a RouterStatus. stopRouterAndExit stops the
 * native router and kills the whole process. When a client unbinds, an UnbindTask is queued on the
 * command executor rather than run on the calling thread.
 */
package org.fenvozo.i2pd.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import org.fenvozo.i2pd.nativelib.I2pdNative;

import unnamed.RouterMode;
import unnamed.ServiceBinder;
import unnamed.OptionTable;
import unnamed.RouterFeature;
import unnamed.OptionEntry;
import unnamed.RouterOption;
import unnamed.ValueList;
import unnamed.RouterStatus;
import unnamed.CrashHandler;
import unnamed.RouterHandle;
import unnamed.ThreadFactoryImpl;
import unnamed.UnbindTask;

public final class DaemonHostService extends Service {
    /**
     * A single-thread executor runs its tasks one at a time in submission order, so queued
     * commands never overlap.
     */
    public final ExecutorService commandExecutor = Executors.newSingleThreadExecutor(new ThreadFactoryImpl((byte) 0));
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactoryImpl((byte) 1));
    public final ServiceBinder binder = new ServiceBinder(this);
    /**
     * Volatile, so a write on one thread is visible to reads on another without locking; the same
     * holds for dataDir and router.
     */
    public volatile boolean running;
    public volatile String dataDir;
    public ScheduledFuture pendingStop;
    public volatile RouterHandle router;

    /**
     * cancel(false) lets an already running scheduled task finish instead of interrupting it. A
     * failing native stop is only logged, so the process is killed either way.
     */
    public final void stopRouterAndExit() {
        Future future = this.pendingStop;
        if (future != null) {
            future.cancel(false);
        }

        try {
            I2pdNative.stop();
        } catch (Throwable e) {
            Log.e("i2pd-host", "Router stop failed", e);
        }

        Log.i("i2pd-host", "Router stopped, exiting process");
        // Killing the process ends the executors, the binder and native threads together; nothing
        // after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returns null when the native side reports no status. Otherwise the array is read by fixed
     * index: slots 0-1 are modes, 2-3 are options, 22 is the feature mask, and the rest are copied
     * as flags, longs and ints.
     */
    public final RouterStatus buildStatus() {
        Object noOption = RouterOption.NONE;
        Object unknownMode = RouterMode.UNKNOWN;
        long[] info = new long[24];
        if (!I2pdNative.status(info)) {
            return null;
        }
        String dataDir = this.dataDir;

        // info[22] is a bit mask of the enabled features
        ArrayList<OptionEntry> enabledEntries = new ArrayList<>();
        // An entry is kept when any bit of its mask is set in the native mask. For example, mask
        // 0b100 against 0b110 is kept, and against 0b011 it is dropped.
        for (OptionEntry entry : OptionTable.entries) {
            if ((entry.mask & info[22]) != 0L) {
                enabledEntries.add(entry);
            }
        }

        // The LinkedHashSet keeps table order and drops repeats when several entries map to the
        // same feature.
        LinkedHashSet<RouterFeature> enabledFeatures = new LinkedHashSet<>();
        int size = enabledEntries.size();
        for (int index = 0; index < size; index++) {
            enabledFeatures.add(enabledEntries.get(index).feature);
        }

        ValueList modes = RouterMode.entries;
        int modeIndex = (int) info[0];
        // Out-of-range indices fall back instead of throwing. An info[0] of -1, or one equal to
        // modes.size(), yields UNKNOWN; option indices fall back to NONE in the same way.
        RouterMode mode = (RouterMode) (modeIndex >= 0 && modeIndex < modes.size() ? modes.get(modeIndex) : unknownMode);
        int modeIndex2 = (int) info[1];
        RouterMode mode2 = (RouterMode) (modeIndex2 >= 0 && modeIndex2 < modes.size() ? modes.get(modeIndex2) : unknownMode);

        ValueList options = RouterOption.entries;
        int optionIndex = (int) info[2];
        RouterOption option = (RouterOption) (optionIndex >= 0 && optionIndex < options.size() ? options.get(optionIndex) : noOption);
        int optionIndex2 = (int) info[3];
        RouterOption option2 = (RouterOption) (optionIndex2 >= 0 && optionIndex2 < options.size() ? options.get(optionIndex2) : noOption);

        String webConsole;
        if (enabledFeatures.contains(RouterFeature.WEB_CONSOLE)) {
            webConsole = dataDir;
        } else {
            webConsole = null;
        }

        // Slots 4, 5, 7 and 8 become true when nonzero. Slots 15-21 and 23 are narrowed to int,
        // keeping their low 32 bits.
        return new RouterStatus(mode, mode2, option, option2, info[4] != 0L, info[5] != 0L, info[6],
                info[7] != 0L, info[8] != 0L, info[9], info[10], info[11], info[12], info[13], info[14],
                (int) info[15], (int) info[16], (int) info[17], (int) info[18], (int) info[19], (int) info[20],
                (int) info[21], enabledFeatures, (int) info[23], webConsole);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set before any client binds, so it covers every thread in the process, including both
        // executor threads.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        return binder;
    }

    @Override
    public final boolean onUnbind(final Intent intent) {
        Log.w("i2pd-host", "Supervisor unbound, stopping router");
        // Returning false asks the system not to call onRebind for later clients.
        commandExecutor.execute(new UnbindTask(this, (byte) 0));
        return false;
    }
}
