// Stand-in for kotlinx.coroutines' Dispatchers.Main: every task here runs on the main thread.
package unnamed;

import android.os.Looper;

public final class MainDispatchers {
    public static final MainDispatchers dispatcher = new MainDispatchers();
    public final Looper immediate = Looper.getMainLooper();
}
