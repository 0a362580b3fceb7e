package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of a list screen with an icon, title and button above the list.
 */
public final class ListHeaderBinding implements androidx.viewbinding.ViewBinding {

  public final LinearLayout root;

  public final AppBarLayout appBar;

  public final ImageView icon;

  public final TextView title;

  public final Button button;

  public final RecyclerView recyclerView;

  public final MaterialToolbar toolbar;

  /**
   * Callers must pass views in this exact order; several share a type, so a mix-up still compiles.
   */
  public ListHeaderBinding(
      LinearLayout root,
      AppBarLayout appBar,
      ImageView icon,
      TextView title,
      Button button,
      RecyclerView recyclerView,
      MaterialToolbar toolbar
  ) {
    this.root = root;
    this.appBar = appBar;
    this.icon = icon;
    this.title = title;
    this.button = button;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
