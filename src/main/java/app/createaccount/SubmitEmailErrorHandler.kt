/*
 * Turns a failed sign-up into a submit state, and marks onboarding as pending when a user is
 * returned.
 */
package app.createaccount

import app.account2.ParseException
import app.account2.StateHolder as SignUpError
import app.store.FieldType as ChoosePlanState
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.util.AccessibleText

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function


class SubmitEmailErrorHandler(private val owner: CreateAccountViewModel) :
  Function<Throwable, SubmitEmailState>, Consumer<ParseUser> {

  /**
   * A ParseException typed USERNAME_TAKEN or EMAIL_TAKEN becomes EmailTaken, which leads to login.
   * Any other throwable becomes a generic error that is tied to no field.
   */
  override fun apply(error: Throwable): SubmitEmailState = when ((error as? ParseException)?.errorType) {
    SignUpError.USERNAME_TAKEN,
    SignUpError.EMAIL_TAKEN ->
      EmailTaken
    else -> {
      // The same resource string fills both parts of the AccessibleText.
      val message = owner.resources.getString(2132018047)
      SubmitEmailError(
        errorFieldType = ChoosePlanState.NONE,
        error = AccessibleText(message, message)
      )
    }
  }

  override fun accept(user: ParseUser) {
    owner.onboardingStore.pending = true
  }
}
