/*
 * An immutable snapshot of the take-quiz screen: pager page, header, question states, optional
 * submit button, footer and grid sheet.
 */
package app.takequiz

import app.questiongrid.QuestionGridSheetViewState

data class TakeQuizViewState(val viewPagerCurrentItem: Int, val headerState: HeaderState, val questionViewStates: List<Any>, val submitButtonState: SubmitButtonState?, val footerState: FooterState, val questionGridSheetViewState: QuestionGridSheetViewState)
