// Stand-in for kotlinx.coroutines' SupervisorJob() factory.
package unnamed;

public final class Jobs {
    public static ServiceJob supervisorJob() {
        return new ServiceJob();
    }
}
