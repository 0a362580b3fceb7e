package app.createaccount

import common.ExamSelectionPath

data class SubmitEmailSuccess(
  val examSelectionPath: ExamSelectionPath
) : SubmitEmailState()
