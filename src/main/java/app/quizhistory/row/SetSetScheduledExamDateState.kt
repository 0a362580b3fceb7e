/*
 * Screen action wrapping a ScheduledExamDateState; StateMapper emits it when clearing or updating.
 */
package app.quizhistory.row

import account2.ScheduledExamDateState

data class SetSetScheduledExamDateState(val state: ScheduledExamDateState) : ScreenAction()
