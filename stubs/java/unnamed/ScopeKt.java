// Stand-in for kotlinx.coroutines' context plus operator and AndroidX lifecycleScope.
package unnamed;

public final class ScopeKt {
    /** Only the main dispatcher exists, so the context is the job. */
    public static Job combine(Job job, Object dispatcher) {
        return job;
    }

    public static CoroutineScope lifecycleScope(ComponentActivity activity) {
        return activity.scope;
    }
}
