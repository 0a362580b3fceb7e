/*
 * Binds the study reminders screen: a LinearLayout root with an app bar, a toolbar, a recycler
 * view and a permission row made of an icon, a text and a button. inflate builds the layout,
 * resolves each view by id and passes all of them to the constructor in one call.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.cyriro.android.R;

public final class ListHeaderBinding implements androidx.viewbinding.ViewBinding {

  public final LinearLayout root;

  public final AppBarLayout appBar;

  public final ImageView icon;

  public final TextView title;

  public final Button button;

  public final RecyclerView recyclerView;

  public final MaterialToolbar toolbar;

  /**
   * The generic field names map to the permission row: icon, title and button hold the
   * reminderPermissionIcon, reminderPermissionText and reminderPermissionButton views.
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

  /** The study reminders screen's layout (fragment_study_reminders). */
  public static ListHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_study_reminders, parent, attachToParent);
    // The argument order must follow the constructor, since each findViewById result is cast to
    // the parameter type at its position.
    return new ListHeaderBinding((LinearLayout) root, root.findViewById(R.id.app_bar),
        root.findViewById(R.id.reminderPermissionIcon), root.findViewById(R.id.reminderPermissionText),
        root.findViewById(R.id.reminderPermissionButton), root.findViewById(R.id.recycler_view),
        root.findViewById(R.id.toolbar));
  }
}
