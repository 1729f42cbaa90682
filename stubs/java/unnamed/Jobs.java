package unnamed;

/** Stand-in for kotlinx.coroutines' SupervisorJob() factory. */
public final class Jobs {
    public static ServiceJob supervisorJob() {
        return new ServiceJob();
    }
}
