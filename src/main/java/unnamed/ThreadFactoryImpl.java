/*
 * Names every thread of the daemon's executors by kind; any kind other than 0 gives the
 * scheduler's name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/** Names the daemon's threads: 0 commands, 1 scheduler. */
public final class ThreadFactoryImpl implements ThreadFactory {
    private final byte kind;

    public ThreadFactoryImpl(byte kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, kind == 0 ? "i2pd-commands" : "i2pd-scheduler");
    }
}
