// Stand-in for the default layout params of AndroidX activity's setContent.
package unnamed;

import android.view.ViewGroup;

public final class LayoutDefaults {
    /**
     * These are match-parent; AndroidX activity's setContent uses wrap-content params.
     */
    public static final ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
}
