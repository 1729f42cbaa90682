// Stand-in for kotlinx.coroutines' CoroutineScope: its job is the parent of what it launches.
package unnamed;

public final class CoroutineScope {
    public final Job job;

    public CoroutineScope(Job job) {
        this.job = job;
    }
}
