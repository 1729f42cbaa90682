// Stand-in for Compose's ComposeView: builds its content's views into itself.
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public final class ComposeView extends FrameLayout {
    public ComposeView(Context context) {
        super(context);
    }

    /**
     * This body is empty; Compose's ComposeView uses this parent for the composition it creates.
     */
    public void setParentCompositionContext(Object parent) {
    }

    public void setContent(ComposableLambda content) {
        removeAllViews();
        content.block.accept(this);
    }
}
