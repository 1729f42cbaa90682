// Stand-in for Kotlin's NoWhenBranchMatchedException.
package unnamed;

public final class Unreachable {
    public static void fail() {
        // Kotlin throws NoWhenBranchMatchedException instead.
        throw new IllegalStateException("no when branch matched");
    }
}
