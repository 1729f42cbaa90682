// Stand-in for kotlinx.coroutines' CoroutineScope() and CoroutineScope.cancel().
package unnamed;

public final class CoroutineScopeKt {
    public static CoroutineScope createScope(Job context) {
        return new CoroutineScope(context);
    }

    public static void cancel(CoroutineScope scope, Throwable cause) {
        scope.job.cancel(cause);
    }
}
