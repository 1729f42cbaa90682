// Stand-in for AndroidX's ContextCompat helpers and kotlinx.coroutines' MutableStateFlow().
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public final class ContextHelpers {
    public static MutableStateFlow mutableStateFlow(Object value) {
        return new MutableStateFlow(value);
    }

    /** The flags (exported or not) are passed on API 33 and later only. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // The flags go unchecked here; ContextCompat throws unless exactly one of exported or not
        // exported is set.
        return Build.VERSION.SDK_INT >= 33 ? context.registerReceiver(receiver, filter, flags) : context.registerReceiver(receiver, filter);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
