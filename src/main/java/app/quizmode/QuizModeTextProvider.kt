/*
 * Maps each ExamType to the string and icon resources the results screen shows for it. labelRes
 * folds paired types, such as the two missed types and the two build-your-own types, onto one
 * name, and any type not listed gets the generic quiz name. titleRes has its own line only for
 * mock exam, timed and level up; every other type gets the practice line.
 */
package app.quizmode

import app.core.model.ExamType
import com.cyriro.android.R

/** The names and icon of each quiz mode, as the results screen shows them. */
class QuizModeTextProvider

/** Short name of the mode ("Quick 10"). */
fun ExamType.labelRes(): Int = when (this) {
    ExamType.MOCK_EXAM -> R.string.quiz_mode_mock_exam
    ExamType.QOTD -> R.string.quiz_mode_qotd
    ExamType.QUICK_10 -> R.string.quiz_mode_quick_10
    ExamType.TIMED -> R.string.quiz_mode_timed
    ExamType.MISSED, ExamType.MISSED_QUESTIONS -> R.string.quiz_mode_missed
    ExamType.WEAKEST_SUBJECT, ExamType.WEAK_SUBJECT_NEW -> R.string.quiz_mode_weakest_subject
    ExamType.LEVEL_UP -> R.string.quiz_mode_level_up
    ExamType.BUILD_YOUR_OWN, ExamType.BYO_QUIZ -> R.string.quiz_mode_build_your_own
    else -> R.string.quiz_mode_quiz
}

/** One line on what the mode is. */
fun ExamType.titleRes(): Int = when (this) {
    ExamType.MOCK_EXAM -> R.string.quiz_mode_mock_exam_desc
    ExamType.TIMED -> R.string.quiz_mode_timed_desc
    ExamType.LEVEL_UP -> R.string.quiz_mode_level_up_desc
    else -> R.string.quiz_mode_practice_desc
}

/**
 * Only the mock exam gets its own icon.
 */
fun ExamType.iconRes(): Int = if (this == ExamType.MOCK_EXAM) R.drawable.ic_mock_exams_24dp_stroke else R.drawable.ic_quiz_mode
