/*
 * Holds the settings screen's data in one immutable value. As a data class, a changed state is
 * made with copy() and compared by equals across all ten fields, while user, bundle, exam data,
 * metadata and referral info may be null.
 */
package app.settings

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.api.common.UserExamMetadata

data class ScreenState(
    val user: ParseUser?,
    val bundle: AppBundle?,
    val examData: ExamData?,
    val userExamMetadata: UserExamMetadata?,
    val subscriptions: List<IosSubscription>,
    val hasPremiumAccess: Boolean,
    val answeredQuestionSerials: List<String>,
    val availableQuestionSerials: List<String>,
    val showNewExamVersionPrompt: Boolean,
    val referralInfo: ReferralInfo?
)
