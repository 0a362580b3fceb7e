package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds a toolbar and a fragment container under a linear layout.
 */
public final class FragmentBinding implements viewbinding.ViewBinding {

  public final LinearLayout root;

  public final FragmentContainerView fragmentContainer;

  public final MaterialToolbar toolbar;

  public FragmentBinding(
      LinearLayout root,
      FragmentContainerView fragmentContainer,
      MaterialToolbar toolbar
  ) {
    this.root = root;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    // Returns the linear layout root.
    return root;
  }
}
