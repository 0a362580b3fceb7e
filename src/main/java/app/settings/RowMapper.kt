/*
 * Defines the RxJava mappers that SettingsTabPresenter applies to each data stream before merging
 * the streams, turning every emission into an update value for the view model's reducer. Most just
 * wrap their input; the two list mappers reshape their list first.
 */
package app.settings

import app.settings.QuizSelector.Companion.answerFlag
import app.settings.QuizSelector.Companion.answerFlagAlt
import app.settings.QuizSelector.Companion.notDraleLor
import app.settings.QuizSelector.Companion.quizFlag
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.Subscription
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.api.common.UserExamMetadata
import io.reactivex.rxjava3.functions.Function

// Edit button clicks are reported with a fixed view id
val EXAM_ID_MAPPER = Function<Unit, Int> { 2131362925 }

/**
 * Keeps quizzes for which notDraleLor yields true, flattens each one's quizFlag list, and drops
 * items whose answerFlagAlt key was already seen, so the first one wins. The remaining items go
 * through answerFlag. A result that isn't a Boolean, list or String fails its cast, and a null
 * item fails the !! check.
 */
val QUIZ_LIST_ROWS = Function<List<Quiz>, QuizList> { quizzes ->
    QuizList(
        quizzes.asSequence()
            .filter { notDraleLor(it) as Boolean }
            .flatMap { (quizFlag(it) as List<*>).asSequence() }
            .distinctBy { answerFlagAlt(it!!) }
            .map { answerFlag(it!!) as String }
            .toList()
    )
}

/**
 * Keeps each question's serial in the original order, duplicates included.
 */
val QUESTION_LIST_ROWS = Function<List<Question>, QuestionList> { questions -> QuestionList(questions.map { it.serial }) }

val APP_BUNDLE_ROW = Function<AppBundle, AppBundleUpdate> { AppBundleUpdate(it) }
val EXAM_DATA_ROW = Function<ExamData, ExamDataUpdate> { ExamDataUpdate(it) }
val PREMIUM_FLAG_ROW = Function<Boolean, PremiumFlagUpdate> { PremiumFlagUpdate(it) }
val REFERRAL_ROW = Function<ReferralInfo, ReferralUpdate> { ReferralUpdate(it) }
val PAST_SUBSCRIPTION_ROW = Function<Boolean, PastSubscriptionUpdate> { PastSubscriptionUpdate(it) }

val PARSE_USER_LIST_ROW = Function<List<Subscription>, ParseUserList> { rows -> ParseUserList(rows) }

val PARSE_USER_ROW = Function<ParseUser, UserUpdate> { UserUpdate(it) }
val USER_EXAM_METADATA_ROW = Function<UserExamMetadata, UserExamMetadataUpdate> { UserExamMetadataUpdate(it) }
