// Stand-in for kotlinx.coroutines' MutableStateFlow: a value whose changes reach collectors on the main thread.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class MutableStateFlow {
    private volatile Object value;
    private final List<Object[]> collectors = new CopyOnWriteArrayList<>();

    public MutableStateFlow(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /** Sets value when expected is null or current; collectors hear only of a change. */
    public synchronized boolean updateState(Object expected, Object value) {
        if (expected != null && expected != this.value) return false;
        if (Objects.equals(value, this.value)) return true;
        this.value = value;
        collectors.removeIf(c -> !((Job) c[0]).active);
        Handler main = new Handler(Looper.getMainLooper());
        // This posts every change; a kotlinx StateFlow conflates, so a slow collector may skip
        // values.
        for (Object[] c : collectors) main.post(() -> { if (((Job) c[0]).active) ((Consumer) c[1]).accept(value); });
        return true;
    }

    /** Calls action with the value now, then with each later value while job is active. */
    public void collect(Job job, Consumer<Object> action) {
        collectors.add(new Object[] {job, action});
        // This returns at once; kotlinx collect suspends until it is cancelled.
        action.accept(value);
    }
}
