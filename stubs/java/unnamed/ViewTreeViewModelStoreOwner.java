// Stand-in for AndroidX lifecycle's ViewTreeViewModelStoreOwner look-up.
package unnamed;

import android.view.View;

import org.fenvozo.i2pd.R;

public final class ViewTreeViewModelStoreOwner {
    public static Object viewModelStoreOwner(View view) {
        // This checks only this view's tag; AndroidX also searches parent views.
        return view.getTag(R.id.view_tree_view_model_store_owner);
    }
}
