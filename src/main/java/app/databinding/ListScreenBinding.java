/*
 * Holds a list screen's views: a LinearLayout root with an app bar, a toolbar and a RecyclerView.
 * The caller passes all of them in, they are stored unchanged, and getRoot returns the
 * LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ListScreenBinding implements androidx.viewbinding.ViewBinding {

  public final LinearLayout root;

  public final AppBarLayout appBar;

  public final RecyclerView recyclerView;

  public final MaterialToolbar toolbar;

  public ListScreenBinding(
      LinearLayout root,
      AppBarLayout appBar,
      RecyclerView recyclerView,
      MaterialToolbar toolbar
  ) {
    this.root = root;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
