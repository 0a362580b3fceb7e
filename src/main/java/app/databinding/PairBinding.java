/*
 * Binds a LinearLayout holding two TextViews. bind checks that both required children exist and
 * fails fast with the resource name of the missing view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class PairBinding implements androidx.viewbinding.ViewBinding {

  public final LinearLayout root;

  public final TextView firstText;

  public final TextView secondText;

  public PairBinding(
      LinearLayout root,
      TextView firstText,
      TextView secondText
  ) {
    this.root = root;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static PairBinding bind(View view) {
    // id of the first missing child, reported in the exception below
    int missingId = 2131362470;
    // The second lookup runs only when the first child exists, so missingId always names the
    // earliest absent view.
    TextView firstText = (TextView) ViewBindings.findChildViewById(view, 2131362470);
    if (firstText != null) {
      missingId = 2131363135;
      TextView secondText = (TextView) ViewBindings.findChildViewById(view, 2131363135);
      if (secondText != null) {
        return new PairBinding(
            (LinearLayout) view,
            firstText,
            secondText
        );
      }
    }
    // Example: if the first child is found but the second is absent, missingId stays at the second
    // id, so the message names that resource.
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
