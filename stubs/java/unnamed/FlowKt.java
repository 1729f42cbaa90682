package unnamed;

/** Stand-in for kotlinx.coroutines' flow helpers. */
public final class FlowKt {
    public static StateFlow asStateFlow(MutableStateFlow flow) {
        return new StateFlow(flow);
    }
}
