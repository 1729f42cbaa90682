// Stand-in for kotlinx.coroutines' flow helpers.
package unnamed;

public final class FlowKt {
    public static StateFlow asStateFlow(MutableStateFlow flow) {
        return new StateFlow(flow);
    }
}
