// Stand-in for kotlinx.coroutines' launch and Kotlin's lateinit check.
package unnamed;

import java.util.function.Consumer;

public final class CoroutinesKt {
    /** Runs task at once with a new child job of scope; the task collects flows for that job's lifetime. */
    public static TileJob launch(CoroutineScope scope, Object context, Consumer<Job> task, int mask) {
        TileJob job = new TileJob();
        job.active = scope.job.active;
        scope.job.children.add(job);
        task.accept(job);
        return job;
    }

    public static void throwUninitialized(String name) {
        // Kotlin throws UninitializedPropertyAccessException with this message, not
        // IllegalStateException.
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
