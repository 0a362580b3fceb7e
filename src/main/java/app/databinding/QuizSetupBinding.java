/*
 * Binds the account details screen under a LinearLayout root, with fields named after the view ids
 * they come from. inflate inflates the layout, resolves all thirteen child views by id and passes
 * them to the constructor in a single call. getRoot returns the LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.cyriro.android.widget.PPAlertBox;
import com.cyriro.android.widget.PPTextField;

/**
 * Holds the account details form: the deletion label and description, an alert box, the name and
 * email fields, the subscription, help, password and deletion buttons and a toolbar.
 */
public final class QuizSetupBinding implements androidx.viewbinding.ViewBinding {

  public final LinearLayout root;

  public final TextView accountDeletionDescription;

  public final TextView accountDeletionLabel;

  public final PPAlertBox alertBox;

  public final AppBarLayout appBar;

  public final Button cancelAccountDeletion;

  public final Button deleteAccount;

  public final Button editSubscription;

  public final PPTextField email;

  public final PPTextField firstName;

  public final Button helpCenter;

  public final PPTextField lastName;

  /**
   * The toolbar sits apart from appBar in the argument list because the parameters follow the
   * alphabetical order of the field names.
   */
  public final MaterialToolbar toolbar;

  public final Button updatePassword;

  /**
   * Parameters run in alphabetical order of field name. Five Button and three PPTextField
   * parameters share types, so a swap among them compiles but binds the wrong view.
   */
  public QuizSetupBinding(
      LinearLayout root,
      TextView accountDeletionDescription,
      TextView accountDeletionLabel,
      PPAlertBox alertBox,
      AppBarLayout appBar,
      Button cancelAccountDeletion,
      Button deleteAccount,
      Button editSubscription,
      PPTextField email,
      PPTextField firstName,
      Button helpCenter,
      PPTextField lastName,
      MaterialToolbar toolbar,
      Button updatePassword
  ) {
    this.root = root;
    this.accountDeletionDescription = accountDeletionDescription;
    this.accountDeletionLabel = accountDeletionLabel;
    this.alertBox = alertBox;
    this.appBar = appBar;
    this.cancelAccountDeletion = cancelAccountDeletion;
    this.deleteAccount = deleteAccount;
    this.editSubscription = editSubscription;
    this.email = email;
    this.firstName = firstName;
    this.helpCenter = helpCenter;
    this.lastName = lastName;
    this.toolbar = toolbar;
    this.updatePassword = updatePassword;
  }

  public static QuizSetupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // The cast below applies to whatever inflate returns, and inflate returns parent itself when
    // attaching to a non-null parent, so that returned view must be a LinearLayout.
    View view = inflater.inflate(com.cyriro.android.R.layout.fragment_account_details, parent, attachToParent);
    // Each findViewById result is cast to the parameter type at its position, so the id order must
    // track the constructor. The only id not spelled like its field is app_bar for appBar.
    return new QuizSetupBinding((LinearLayout) view,
        view.findViewById(com.cyriro.android.R.id.accountDeletionDescription), view.findViewById(com.cyriro.android.R.id.accountDeletionLabel),
        view.findViewById(com.cyriro.android.R.id.alertBox), view.findViewById(com.cyriro.android.R.id.app_bar),
        view.findViewById(com.cyriro.android.R.id.cancelAccountDeletion), view.findViewById(com.cyriro.android.R.id.deleteAccount),
        view.findViewById(com.cyriro.android.R.id.editSubscription), view.findViewById(com.cyriro.android.R.id.email),
        view.findViewById(com.cyriro.android.R.id.firstName), view.findViewById(com.cyriro.android.R.id.helpCenter),
        view.findViewById(com.cyriro.android.R.id.lastName), view.findViewById(com.cyriro.android.R.id.toolbar),
        view.findViewById(com.cyriro.android.R.id.updatePassword));
  }

  @Override
  public View getRoot() {
    return root;
  }
}
