package app.common2

import app.selection.ExamSelection

/**
 * The default selection (after creating an account); resolved from the stored app bundle, like
 * ExamSelectionFromBundle.
 */
object DefaultExamSelection : ExamSelection()
