// Stand-in for kotlinx.coroutines' SupervisorJob: the parent job of a scope.
package unnamed;

public final class ServiceJob extends Job {
}
