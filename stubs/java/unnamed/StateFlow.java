// Stand-in for kotlinx.coroutines' StateFlow: the read-only holder of a MutableStateFlow.
package unnamed;

public final class StateFlow {
    public final MutableStateFlow flow;

    public StateFlow(MutableStateFlow flow) {
        this.flow = flow;
    }
}
