package app.createaccount

import com.bumptech.glide.d_2
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.util.AccessibleText

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

import onboarding.SignUpError

class SubmitEmailErrorHandler(private val owner: CreateAccountViewModel) :
  Function<Throwable, SubmitEmailState>, Consumer<ParseUser> {

  override fun apply(error: Throwable): SubmitEmailState = when (d_2.u(error)) {
    SignUpError.USERNAME_TAKEN,
    SignUpError.EMAIL_TAKEN ->
      EmailTaken
    else -> {
      val message = owner.resources.getString(2132018047)
      SubmitEmailError(
        errorFieldType = ChoosePlanState.NONE,
        error = AccessibleText(message, message)
      )
    }
  }

  override fun accept(user: ParseUser) {
    owner.onboardingStore.hasCreatedAccount = true
  }
}
