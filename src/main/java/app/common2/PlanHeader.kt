package app.common2

import app.selection.ExamSelection

/**
 * Selection made after signing in: exams bought under a legacy subscription go to legacy access,
 * otherwise the stored bundle decides.
 */
object PlanHeader : ExamSelection()
