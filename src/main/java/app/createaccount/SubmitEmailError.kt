package app.createaccount

import com.cyriro.android.util.AccessibleText

data class SubmitEmailError(
  val errorFieldType: ChoosePlanState,
  val error: AccessibleText
) : SubmitEmailState()
