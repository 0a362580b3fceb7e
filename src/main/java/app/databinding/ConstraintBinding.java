/*
 * Wraps a ConstraintLayout root with a divider view and a label. kind is stored from the caller
 * but does not change the root, because getRoot returns rootLayout for every value.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintBinding implements androidx.viewbinding.ViewBinding {

  public final int kind;

  public final ConstraintLayout rootLayout;

  public final View divider;

  public final TextView label;

  public ConstraintBinding(
      ConstraintLayout rootLayout,
      View divider,
      TextView label,
      int kind
  ) {
    this.kind = kind;
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.label = label;
  }

  @Override
  public View getRoot() {
    switch (kind) {
      case 0: default: return rootLayout;
    }
  }
}
