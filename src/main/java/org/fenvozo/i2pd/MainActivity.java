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

  /**
   * Applies the stored theme and screen-capture flag, starts two config observers tied to this
   * activity's lifecycle, then installs the Compose content.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    MainActivity self = this;
    StateFlow configFlow = AppContainer.Companion.graphFor(self).configFlow;
    MutableStateFlow configState = configFlow.flow;
    // Ordinal 0 keeps the manifest theme; 1 and 2 force light or dark.
    switch (((RouterConfig) configState.getValue()).theme.ordinal()) {
      case 0: {
        // system theme, nothing to apply
        break;
      }
      case 1: {
        self.setTheme(R.style.Theme_I2pd_Light);
        break;
      }
      case 2: {
        self.setTheme(R.style.Theme_I2pd_Dark);
        break;
      }
      default: {
        // Any other ordinal aborts onCreate before super.onCreate runs.
        Unreachable.fail();
        return;
      }
    }
    // setTheme has to come before this call so the chosen theme is in place before any view is
    // inflated.
    super.onCreate(savedInstanceState);
    // Checked on every creation, so a changed setting applies at the latest when the activity is
    // recreated.
    if (((RouterConfig) configState.getValue()).secureScreen) {
      self.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    } else {
      self.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
    // Both observers run in lifecycleScope and are cancelled when the activity is destroyed.
    CoroutinesKt.launch(ScopeKt.lifecycleScope(self), null, new ConfigObserver(configFlow, self, null, (byte) 0), 3);

    CoroutinesKt.launch(ScopeKt.lifecycleScope(self), null, new ConfigObserver(configFlow, self, null, (byte) 1), 3);

    ComposableLambda content = new ComposableLambda(-2125114792, true, new ContentBuilder(configFlow, self, (byte) 19));
    ComposeView $this$setContent = null;
    // Reuse a ComposeView already placed in the content container
    ViewGroup container = self.getWindow().getDecorView().findViewById(android.R.id.content);
    View child = container.getChildAt(0);
    if (child instanceof ComposeView) {
      $this$setContent = (ComposeView) child;
    }

    if ($this$setContent != null) {
      $this$setContent.setParentCompositionContext(null);
      $this$setContent.setContent(content);
    } else {
      ComposeView view = new ComposeView(self);
      view.setParentCompositionContext(null);
      view.setContent(content);
      View decorView = self.getWindow().getDecorView();
      // Owners are tagged only when missing, so one already on the decor view is kept; Compose
      // looks these owners up from the view tree.
      if (ViewTreeIntents.lifecycleOwner(decorView) == null) {
        decorView.setTag(R.id.view_tree_lifecycle_owner, self);
      }
      if (ViewTreeViewModelStoreOwner.viewModelStoreOwner(decorView) == null) {
        decorView.setTag(R.id.view_tree_view_model_store_owner, self);
      }
      if (ViewTreeSavedStateRegistryOwner.savedStateRegistryOwner(decorView) == null) {
        decorView.setTag(R.id.view_tree_saved_state_registry_owner, self);
      }
      self.setContentView(view, LayoutDefaults.matchParent);
    }
  }
}
