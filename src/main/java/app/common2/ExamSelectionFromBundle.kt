package app.common2

import app.selection.ExamSelection

/**
 * Selection left to the stored app bundle: one exam loads, one exam in several versions asks for a
 * version, more exams go to the exam list.
 */
object ExamSelectionFromBundle : ExamSelection()
