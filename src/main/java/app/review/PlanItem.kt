/*
 * Each subclass replaces one field of the review state with the value it carries.
 */
package app.review

import app.quiz.QuestionTab

/**
 * A change to the review state.
 */
sealed class PlanItem

internal data class SetScroll(val scrollPositions: ScrollState) : PlanItem()

internal data class SetSubjects(val subjectNames: Set<String>) : PlanItem()

internal data class SetSelectedTab(val tab: QuestionTab) : PlanItem()

internal data class SetSelection(val selection: ReviewSelection) : PlanItem()
