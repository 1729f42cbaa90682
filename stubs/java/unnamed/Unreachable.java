package unnamed;

/** Stand-in for Kotlin's NoWhenBranchMatchedException. */
public final class Unreachable {
    public static void fail() {
        throw new IllegalStateException("no when branch matched");
    }
}
