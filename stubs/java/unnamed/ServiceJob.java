package unnamed;

/** Stand-in for kotlinx.coroutines' SupervisorJob: the parent job of a scope. */
public final class ServiceJob extends Job {
}
