/*
 * Fragment extensions used by the create-account presenter: render copies a view state into the
 * bound views, and the other two hide the keyboard and go back.
 */
package app.createaccount

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.navigation.fragment.NavHostFragment
import app.store.FieldType
import com.cyriro.android.authentication.createaccount.CreateAccountFragment

/**
 * What CreateAccountPresenter asks of its fragment. render is the create-account branch (kind 23)
 * of the R8-merged app/dispatch2/ActionDispatcher.kt, moved here.
 */
fun CreateAccountFragment.render(state: CreateAccountViewState) {
    // Every view is set on each call, in both branches, so one state fully describes the screen
    // and nothing from an earlier state lingers.
    val binding = binding
    val button = binding.submitButton
    button.setLoading(state.submitIsLoading)
    val field = binding.emailField
    val enabled = state.controlsEnabled
    field.isEnabled = enabled
    // The email field and the submit button are turned on or off together.
    button.isEnabled = enabled
    val error = state.submitEmailError
    val box = binding.inlineError
    // The inline error box is shown only while there is an error. The field is marked
    // only when the error is for the email input.
    if (error != null) {
        field.setShowError(error.errorFieldType == FieldType.EMAIL)
        box.text = error.error.text
        box.visibility = View.VISIBLE
    } else {
        field.setShowError(false)
        box.visibility = View.GONE
    }
}

fun CreateAccountFragment.hideKeyboard() {
    // Returns without doing anything when the fragment has no view, for example after its view is
    // destroyed.
    val view = view ?: return
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

fun CreateAccountFragment.onBackClicked() {
    // Pops the navigation back stack through the fragment's NavController rather than finishing
    // the activity.
    NavHostFragment.findNavController(this).navigateUp()
}
