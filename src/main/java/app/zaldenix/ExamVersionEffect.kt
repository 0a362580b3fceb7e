package app.zaldenix

import app.common2.PurchaseDestination

/** What the select-exam-version screen does once (SelectExamVersionViewModel.effects, ExamVersionBinder). */
abstract class ExamVersionEffect

/** The picked version is opened as the user's exam: the onboarding is complete. */
object Purchase : ExamVersionEffect()

/** The picked version resolved to where the user goes next. */
data class ExamSelected(val examData: PurchaseDestination) : ExamVersionEffect()

/** A load failed with [throwable]. */
data class ShowError(val throwable: Throwable) : ExamVersionEffect()

/** The picked version could not be resolved (its content or the bundle did not load). */
object FetchError : ExamVersionEffect()
