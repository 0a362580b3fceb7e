/*
 * Submit state for a failed request, with the affected field and the message.
 */
package app.createaccount

import app.store.FieldType as ChoosePlanState
import com.cyriro.android.util.AccessibleText

data class SubmitEmailError(
  val errorFieldType: ChoosePlanState,
  val error: AccessibleText
) : SubmitEmailState()
