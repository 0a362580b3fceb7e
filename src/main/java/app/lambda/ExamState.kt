/*
 * Bundles the study tab reducer's dependencies, all fixed at construction. launcher returns
 * quizLauncher itself, and dateFormatter reads the formatter's dateFormatter on every access, so
 * it follows whatever that object holds.
 */
package app.lambda

import android.content.res.Resources
import app.account2.QuestionGrouper
import app.account2.UserDataStore
import app.common2.DateTimeUtil
import app.takequiz.QuizLauncher
import app.ui.widgets.DateViewFormatter
import java.time.format.DateTimeFormatter

/**
 * What the study tab's reducer reads besides its state: the data layer, the clock, the calendar's
 * formatter, the question groups, the subject scores and the quiz launcher.
 */
class ExamState(
    val userDataStore: UserDataStore,
    val dateViewFormatter: DateViewFormatter,
    val resources: Resources,
    val dateTimeUtil: DateTimeUtil,
    val questionGrouper: QuestionGrouper,
    val subjectScoreCalculator: SubjectScoreCalculator,
    val quizLauncher: QuizLauncher
) {
    val launcher: QuizLauncher get() = quizLauncher

    val dateFormatter: DateTimeFormatter get() = dateViewFormatter.dateFormatter
}
