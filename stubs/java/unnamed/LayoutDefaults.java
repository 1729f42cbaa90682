package unnamed;

import android.view.ViewGroup;

/** Stand-in for the default layout params of AndroidX activity's setContent. */
public final class LayoutDefaults {
    public static final ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(-1, -1);
}
