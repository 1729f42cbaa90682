/*
 * Logs the thread's name and the exception under the "i2pd-host" tag, then kills its own process
 * by pid.
 */
package unnamed;

import android.os.Process;
import android.util.Log;

/** Logs an uncaught exception and ends the daemon's process. */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("i2pd-host", "Uncaught exception in " + t.getName(), e);
        Process.killProcess(Process.myPid());
    }
}
