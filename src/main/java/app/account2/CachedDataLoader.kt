/*
 * Builds deferred RxJava suppliers that restore app state from device storage; nothing is read
 * until a supplier's get() runs. Each one reads or deletes cached data, updates the UserDataStore
 * it was given, pushes values through the store's relays and wraps the outcome in a Single. The
 * "InProgressQuiz" key is shared with SaveInProgressQuiz.
 */
package app.account2

import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.api.common.SubjectWithLevels
import com.cyriro.android.api.common.Subscription
import com.cyriro.android.api.common.UserExamMetadata
import app.common2.ExamNameProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Supplier
import java.util.Optional

fun loadCachedInProgressQuiz(store: UserDataStore) = Supplier<SingleSource<out Any>> {
    // Any exception from readFromStorage is not caught here, so it escapes get() instead of
    // becoming an empty Optional.
    Single.just(Optional.of(store.deviceStorageUtil.readFromStorage(Quiz::class, "InProgressQuiz", reportIssueOnFailure = false)))
}

fun clearCachedInProgressQuiz(store: UserDataStore) = Supplier<SingleSource<out Any>> {
    // Deletes the app-private file named after the same key with a .json suffix. The boolean
    // result is ignored, so clearing when nothing was saved still yields Unit.
    store.deviceStorageUtil.context.deleteFile("InProgressQuiz.json")
    Single.just(Unit)
}

fun loadCachedUser(store: UserDataStore) = Supplier<SingleSource<out Any>> {
    // Any exception from the primary read, not only a missing file, sends control to the legacy
    // session fallback.
    try {
        val user = store.deviceStorageUtil.readFromStorage(ParseUser::class, "User", reportIssueOnFailure = false)
        store.setUser(user)
        store.analytics.identifyUser(user)
        Single.just(user)
    } catch (e: Exception) {
        // Fall back to the session saved in shared preferences by older app versions.
        val sessionData = store.sessionData.retrieve()

        if (sessionData != null) {
            val user = ParseUser(
                userId = sessionData.userId,
                sessionToken = sessionData.sessionToken,
                username = sessionData.username,
                email = sessionData.email,
                firstName = sessionData.firstName,
                lastName = sessionData.lastName,
                createdAt = sessionData.signedUp,
                deleteRequestedDate = sessionData.deleteRequestedDate?.let { ParseDate(it) },
                null
            )

            store.setUser(user)
            store.analytics.identifyUser(user)
            // Deleted once it has been copied into the store, so a later call whose primary read
            // still fails ends in the error branch.
            sessionData.deleteFromDeviceStorage()

            Single.just(user)
        } else {
            Single.error(RuntimeException("User not found in cache."))
        }
    }
}

fun loadCachedData(store: UserDataStore) = Supplier<SingleSource<out Any>> {
    val selectedExamData = store.selectedExamData.loadExamData()

    if (selectedExamData != null) {
        with (store) {
            // These fields are reset first, so if a read below fails the store holds empty lists
            // and nulls rather than data from a previously selected exam.
            userExamMetadata = null
            purchasedExams = emptyList()
            questions = emptyList()
            reviewedQuestionIds = emptyList()
            favoriteQuestionIds = emptyList()
            referralInfo = null
            examIds = emptyList()

            val examId = selectedExamData.compositeKey
            val userExamMetadataKey = UserDataStore.buildExamKey(examId, "UserExamMetadata")
            val quizzesKey = UserDataStore.buildExamKey(examId, "Quizzes")
            val questionsOfTheDayKey = UserDataStore.buildExamKey(examId, "Qotd")
            val favoritesKey = UserDataStore.buildExamKey(examId, "GlobalQuestionMetrics")

            // Referral info and the subject list each have their own try block. A failure there is
            // silently ignored and does not stop the main load.
            try {
                val info = deviceStorageUtil.readFromStorage(ReferralInfo::class, "ReferralInfo", reportIssueOnFailure = true)
                referralInfo = info
                referralInfoRelay.onNext(info)
            } catch (e: Exception) { }

            try {
                examIds = deviceStorageUtil.readArrayFromStorage(
                    Array<SubjectWithLevels>::class,
                    UserDataStore.buildExamKey(examId, "SubjectsWithLevels")
                ).toList()
            } catch (e: Exception) { }

            try {
                val appBundle = deviceStorageUtil.readFromStorage(AppBundle::class, "Bundle", reportIssueOnFailure = true)
                val userExamMetadata = deviceStorageUtil.readFromStorage(UserExamMetadata::class, userExamMetadataKey, reportIssueOnFailure = true)
                // Results are assigned by position: the Subscriptions array goes to
                // purchasedExams, quizzes to questions, questions of the day to
                // reviewedQuestionIds and the metrics to favoriteQuestionIds.
                val reviewed = deviceStorageUtil.readArrayFromStorage(Array<Subscription>::class, "Subscriptions").toList()
                val quizzes = deviceStorageUtil.readArrayFromStorage(Array<Quiz>::class, quizzesKey).toList()
                val questionsOfTheDay = deviceStorageUtil.readArrayFromStorage(Array<Question>::class, questionsOfTheDayKey).toList()
                val favorites = deviceStorageUtil.readArrayFromStorage(Array<GlobalQuestionMetric>::class, favoritesKey).toList()

                // Only publish once every cached part has been read.
                this.appBundle = appBundle
                examStateRelay.onNext(appBundle)
                updateUserExamMetadata(userExamMetadata)
                this.purchasedExams = reviewed
                this.questions = quizzes
                this.reviewedQuestionIds = questionsOfTheDay
                this.favoriteQuestionIds = favorites
            } catch (e: Exception) {
                analytics.reportDataSyncError("Error loading cached data", e.message, e)
                store.selectedExamData.saveUserDataLastSyncTime(null)
            }
        }
    }

    // Completes with Unit whether or not an exam was selected or a read failed, so a failed cache
    // load cannot be detected from this Single.
    Single.just(Unit)
}

fun loadId(provider: ExamNameProvider) = Supplier<SingleSource<out Any>> {
    // getAdvertisingIdInfo blocks and throws on the main thread, so get() must run off it. A null
    // id becomes an empty string.
    val id = AdvertisingIdClient.getAdvertisingIdInfo(provider.context).id
    Single.just(id ?: "")
}
