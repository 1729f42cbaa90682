// Stand-in for Compose's ComposableLambda: a block that builds content into a view group.
package unnamed;

import android.view.ViewGroup;

import java.util.function.Consumer;

public final class ComposableLambda {
    public final Consumer<ViewGroup> block;

    public ComposableLambda(int key, boolean tracked, Consumer<ViewGroup> block) {
        // The key and tracked arguments are ignored here; Compose uses them to track
        // recomposition.
        this.block = block;
    }
}
