/*
 * Binds a toolbar-and-list layout: a LinearLayout root with an app bar, a toolbar and a
 * RecyclerView. inflate inflates the layout and hands the three children, found by id, to the
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyriro.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ListToolbarBinding implements androidx.viewbinding.ViewBinding {

  public final LinearLayout root;

  public final AppBarLayout appBar;

  public final RecyclerView recyclerView;

  public final MaterialToolbar toolbar;

  public ListToolbarBinding(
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

  /** Inflates layout fragment_list_toolbar (the Help and About screens) and reads its views. */
  public static ListToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list_toolbar, parent, attachToParent);
    // Lookups run in constructor order (app_bar, recycler_view, toolbar). Each result is cast to
    // the parameter type at that position, and an absent id yields a null field.
    return new ListToolbarBinding((LinearLayout) root, root.findViewById(R.id.app_bar),
        root.findViewById(R.id.recycler_view), root.findViewById(R.id.toolbar));
  }
}
