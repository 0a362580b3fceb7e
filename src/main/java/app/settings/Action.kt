/*
 * Declares the More tab's reducer actions: two flag updates defined here and aliases naming the
 * Set actions. An alias is the same type, so reduce's branch for SetUser also handles a
 * UserUpdate. Each action replaces one ScreenState field.
 */
package app.settings

/** A change of the More tab's ScreenState (SettingsTabViewModel.reduce). */
abstract class Action

/** Whether the user has premium access to the selected exam. */
data class PremiumFlagUpdate(val hasPremiumAccess: Boolean) : Action()

/** Whether the bundle holds a newer version of the selected exam. */
data class PastSubscriptionUpdate(val showNewExamVersionPrompt: Boolean) : Action()

// The names RowMapper gives the Set actions.
typealias UserUpdate = SetUser
typealias ExamDataUpdate = SetExamData
typealias AppBundleUpdate = SetBundle
typealias UserExamMetadataUpdate = SetUserExamMetadata
typealias ParseUserList = SetSubscriptions
typealias QuizList = SetAnsweredQuestionSerials
typealias QuestionList = SetAvailableQuestionSerials
typealias ReferralUpdate = SetReferralInfo
