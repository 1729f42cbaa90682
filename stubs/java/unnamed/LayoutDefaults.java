// Stand-in for the default layout params of AndroidX activity's setContent.
package unnamed;

import android.view.ViewGroup;

public final class LayoutDefaults {
    public static final ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(-1, -1);
}
