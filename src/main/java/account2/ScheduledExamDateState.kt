/*
 * Three singleton states: no save pending, a save running, or a failed save.
 */
package account2

/**
 * Where saving the scheduled exam date stands on the stats tab.
 */
sealed class ScheduledExamDateState

object ExamDateNone : ScheduledExamDateState()

object ExamDateInProgress : ScheduledExamDateState()

object ExamDateFailed : ScheduledExamDateState()
