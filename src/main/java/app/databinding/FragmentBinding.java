/*
 * Binds the referrals sheet layout: a LinearLayout root holding a toolbar and a
 * FragmentContainerView, built through the static inflate.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentBinding implements androidx.viewbinding.ViewBinding {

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

  public static FragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // The returned view must be a LinearLayout for the cast in the next statement to succeed. The
    // two children are then found by id under it, and a missing id leaves that field null.
    View view = inflater.inflate(com.cyriro.android.R.layout.fragment_referrals_sheet, parent, attachToParent);
    return new FragmentBinding((LinearLayout) view, view.findViewById(com.cyriro.android.R.id.fragmentContainer),
        view.findViewById(com.cyriro.android.R.id.toolbar));
  }

  @Override
  public View getRoot() {
    return root;
  }
}
