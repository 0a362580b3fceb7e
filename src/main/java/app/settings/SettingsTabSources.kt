/*
 * Gives the data classes the member names SettingsTabViewModel reads and builds its streams from
 * the user data store. fullName drops null and blank parts and joins the rest with a space: a
 * first name with a blank last name gives just the first name, and no usable parts give null.
 * premiumRelay recomputes isPremiumExam on every change of purchases or of the selected exam. It
 * emits only once both streams have emitted.
 */
package app.settings

import app.account2.UserDataStore
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Subscription
import io.reactivex.rxjava3.core.Observable

/** Members of the data classes under the names SettingsTabViewModel reads. */
val ParseUser.fullName: String?
    get() = listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ").ifEmpty { null }

val Subscription.isTestBundle: Boolean
    get() = isTestBundle()

val Subscription.isActive: Boolean
    get() = isNotExpired()

/** The exam's questions in use (archived ones left out). */
val ExamMetadata.questionCount: Int
    get() = activeQuestionCount

/** Whether the user has premium access to the selected exam, again on each change of the subscriptions or of the exam. */
val UserDataStore.premiumRelay: Observable<Boolean>
    get() = Observable.combineLatest(purchasedExamsUpdates, selectedExamData.selectedExamData) { _, _ -> isPremiumExam() }

/** The questions in use for the selected exam (regular or flagged, by access), on each change. */
@Suppress("UNCHECKED_CAST")
val UserDataStore.activeQuestionUpdates: Observable<List<com.cyriro.android.api.common.Question>>
    get() = examDataState.map { it as List<com.cyriro.android.api.common.Question> }
