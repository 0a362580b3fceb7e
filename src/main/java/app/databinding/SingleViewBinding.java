/*
 * Wraps a single TextView as a view binding whose root is that TextView; kind is stored, but
 * getRoot returns text for every value.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

public final class SingleViewBinding implements androidx.viewbinding.ViewBinding {

  public final int kind;

  public final TextView text;

  public SingleViewBinding(TextView text, int kind) {
    this.kind = kind;
    this.text = text;
  }

  @Override
  public View getRoot() {
    switch (kind) {
      case 0: default: return text;
    }
  }
}
