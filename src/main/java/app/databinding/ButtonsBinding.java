/*
 * Holds the views of one inflated layout: a ConstraintLayout root with a primary, a secondary and
 * a loading button, exposed as final fields. The static inflate builds the hierarchy and fills
 * every field in one step, and getRoot hands the root back to view-binding callers.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.cyriro.android.R;
import com.cyriro.android.widget.PPLoadingButton;

public final class ButtonsBinding implements androidx.viewbinding.ViewBinding {

  public final ConstraintLayout root;

  public final MaterialButton primaryButton;

  public final Button secondaryButton;

  public final PPLoadingButton loadingButton;

  public ButtonsBinding(
      ConstraintLayout root,
      MaterialButton primaryButton,
      Button secondaryButton,
      PPLoadingButton loadingButton
  ) {
    this.root = root;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.loadingButton = loadingButton;
  }

  @Override
  public View getRoot() {
    return root;
  }

  /** Inflates the verification-failed sheet's buttons (layout sheet_verification_failed). */
  public static ButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.sheet_verification_failed, parent, attachToParent);
    // Each findViewById result is cast to the constructor parameter type at its position, and an
    // id missing from the layout gives a null field rather than an error.
    return new ButtonsBinding((ConstraintLayout) view, view.findViewById(R.id.primary_button),
        view.findViewById(R.id.secondary_button), view.findViewById(R.id.loading_button));
  }
}
