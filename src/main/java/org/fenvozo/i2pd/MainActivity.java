/*
 * Applies the stored router configuration to the window, then hosts a Compose UI. The theme and
 * the secure-window flag are read once from the config state before any view is built. Two
 * coroutines in the lifecycle scope then receive the same config flow. The content is installed
 * into a ComposeView, reusing one that already sits in the content container.
 */
package org.fenvozo.i2pd;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import unnamed.ViewTreeViewModelStoreOwner;
import unnamed.MutableStateFlow;
import unnamed.RouterConfig;
import unnamed.AppContainer;
import unnamed.ComponentActivity;
import unnamed.LayoutDefaults;
import unnamed.CoroutinesKt;
import unnamed.ComposeView;
import unnamed.ComposableLambda;
import unnamed.ConfigObserver;
import unnamed.ScopeKt;
import unnamed.Unreachable;
import unnamed.ViewTreeIntents;
import unnamed.ContentBuilder;
import unnamed.StateFlow;
import unnamed.ViewTreeSavedStateRegistryOwner;

public final class MainActivity extends ComponentActivity {

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    StateFlow configFlow = AppContainer.Companion.graphFor(this).configFlow;
    MutableStateFlow configState = configFlow.flow;
    // The theme must be chosen before super.onCreate, because setTheme only affects views inflated
    // after it. Ordinal 0 keeps the manifest theme; 1 and 2 pick the light or dark style.
    switch (((RouterConfig) configState.getValue()).theme.ordinal()) {
      case 0: {
        // system theme, nothing to apply
        break;
      }
      case 1: {
        setTheme(R.style.Theme_I2pd_Light);
        break;
      }
      case 2: {
        setTheme(R.style.Theme_I2pd_Dark);
        break;
      }
      // Any ordinal above 2 ends in Unreachable.fail and returns before super.onCreate runs.
      default: {
        Unreachable.fail();
        return;
      }
    }
    super.onCreate(savedInstanceState);
    // The flag is set or cleared explicitly on every creation, so a recreated activity matches the
    // current value. FLAG_SECURE hides window contents from screenshots and non-secure displays.
    if (((RouterConfig) configState.getValue()).secureScreen) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
    // Both launches share configFlow and this activity, and differ only in the trailing byte
    // passed to ConfigObserver. They end with the lifecycle scope.
    CoroutinesKt.launch(ScopeKt.lifecycleScope(this), null, new ConfigObserver(configFlow, this, null, (byte) 0), 3);

    CoroutinesKt.launch(ScopeKt.lifecycleScope(this), null, new ConfigObserver(configFlow, this, null, (byte) 1), 3);

    ComposableLambda content = new ComposableLambda(-2125114792, true, new ContentBuilder(configFlow, this, (byte) 19));
    ComposeView existing = null;
    // Reuse a ComposeView already placed in the content container
    ViewGroup container = getWindow().getDecorView().findViewById(android.R.id.content);
    // Only the first child is checked. Any other view there leads to a fresh ComposeView that
    // replaces the container's content.
    View child = container.getChildAt(0);
    if (child instanceof ComposeView) {
      existing = (ComposeView) child;
    }

    if (existing != null) {
      existing.setParentCompositionContext(null);
      existing.setContent(content);
    } else {
      ComposeView view = new ComposeView(this);
      view.setParentCompositionContext(null);
      view.setContent(content);
      View decorView = getWindow().getDecorView();
      // A ComposeView finds its lifecycle, ViewModel store and saved-state owners through the view
      // tree. The activity therefore registers itself on the decor view for each owner that is
      // missing before the view is attached.
      if (ViewTreeIntents.lifecycleOwner(decorView) == null) {
        decorView.setTag(R.id.view_tree_lifecycle_owner, this);
      }
      if (ViewTreeViewModelStoreOwner.viewModelStoreOwner(decorView) == null) {
        decorView.setTag(R.id.view_tree_view_model_store_owner, this);
      }
      if (ViewTreeSavedStateRegistryOwner.savedStateRegistryOwner(decorView) == null) {
        decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
      }
      setContentView(view, LayoutDefaults.matchParent);
    }
  }
}
