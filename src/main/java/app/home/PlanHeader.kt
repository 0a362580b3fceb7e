/*
 * Models each study-tab state change as a small data class under a sealed base, so a when over
 * PlanHeader can cover every kind. The typealiases add names for the same classes without creating
 * new types.
 */
package app.home

import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import java.time.LocalDateTime

/**
 * A change to the study tab's state; HomeReducer.reduce replaces the one field each carries.
 */
sealed class PlanHeader

/**
 * PartialStateChange and PlanHeader are one type, so values typed with either name are
 * interchangeable.
 */
typealias PartialStateChange = PlanHeader

/** The study tab's state. */
typealias StudyState = State

typealias SetSignUpDateAction = SetSignUpDate

typealias SetTimeOfDayAction = SetTimeOfDay

typealias SetCalendarTypeAction = SetSelectedCalendarType

/** Whether the user has paid for the selected exam. */
data class ChoosePlanState(val hasPremiumAccess: Boolean) : PlanHeader()

/** The user's quizzes of the selected exam. */
data class ChoosePlanViewState(val quizzes: List<Quiz>) : PlanHeader()

/** Today's question of the day, or null. */
data class SetQotd(val qotd: Question?) : PlanHeader()

/**
 * As a data class, two SetExamDate values with equal dates, or both null, compare equal.
 */
data class SetExamDate(val examDate: LocalDateTime?) : PlanHeader()

/** The quiz saved in progress, or null. */
data class SetSavedQuiz(val savedQuiz: Quiz?) : PlanHeader()

data class SetCalendarTextDescription(val showCalendarTextDescription: Boolean) : PlanHeader()

/** Whether the exam has an enabled mock exam to offer. */
data class SetOfferDraleLor(val offerDraleLor: Boolean) : PlanHeader()

/** Whether the referral greeting is due. */
data class LevelUpResult(val showReferralGreeting: Boolean) : PlanHeader()

/** Whether the server enables Level Up for the exam. */
data class SetLevelUpEnabled(val isLevelUpEnabledRemoteConfig: Boolean) : PlanHeader()

// The same changes under the names QuizRouteMapper gives them.
typealias SetUserFlag = ChoosePlanState
/**
 * Aliases are names only: a SetQuestionList is a ChoosePlanViewState, so is-checks and when
 * branches on either name match the same values.
 */
typealias SetQuestionList = ChoosePlanViewState
typealias SetQuestion = SetQotd
typealias SetOptionalQuiz = SetSavedQuiz
typealias SetBooleanFlag = SetCalendarTextDescription
typealias SetExamMetadata = SetOfferDraleLor
typealias SetSubscriptionFlag = SetLevelUpEnabled
