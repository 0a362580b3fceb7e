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
import common.IdProvider
import java.util.Optional

fun loadCachedInProgressQuiz(store: UserDataStore) = Wa.i_2 {
    // A missing cached quiz is allowed here, so the result can wrap an absent value.
    Ta.k.b(Optional.of(store.deviceStorageUtil.readFromStorage(Quiz::class, "InProgressQuiz", required = false)))
}

fun clearCachedInProgressQuiz(store: UserDataStore) = Wa.i_2 {
    // The file name must match what writeToStorage produced for the "InProgressQuiz" key.
    store.deviceStorageUtil.context.deleteFile("InProgressQuiz.json")
    Ta.k.b(Unit)
}

fun loadCachedUser(store: UserDataStore) = Wa.i_2 {
    // Any failure reading the cached user falls through to the older session fallback below.
    try {
        val user = store.deviceStorageUtil.readFromStorage(ParseUser::class, "User", required = false)
        store.setUser(user)
        store.analytics.identifyUser(user)
        Ta.k.b(user)
    } catch (e: Exception) {
        // Fall back to the session saved in shared preferences by older app versions.
        val sessionData = store.sessionData.retrieve()

        if (sessionData != null) {
            val user = ParseUser(
                id = sessionData.userId,
                sessionToken = sessionData.sessionToken,
                username = sessionData.username,
                email = sessionData.email,
                firstName = sessionData.firstName,
                lastName = sessionData.lastName,
                signedUp = sessionData.signedUp,
                deleteRequestedDate = sessionData.deleteRequestedDate?.let { ParseDate(it) },
                null
            )

            store.setUser(user)
            store.analytics.identifyUser(user)
            // The old session is removed only after the user was set, so it is migrated once.
            sessionData.deleteFromDeviceStorage()

            Ta.k.b(user)
        } else {
            // Neither cache held a user, so the operation ends in an error instead of a null user.
            Ta.k.a(RuntimeException("User not found in cache."))
        }
    }
}

/**
 * Does nothing but report success when no exam is selected.
 */
fun loadCachedData(store: UserDataStore) = Wa.i_2 {
    val selectedExamData = store.selectedExamData.loadExamData()

    if (selectedExamData != null) {
        with (store) {
            // Clears the previous exam's state first, so a failed read below leaves empty values
            // rather than stale ones.
            userExamMetadata = null
            reviewed = emptyList()
            quizzes = emptyList()
            questionsOfTheDay = emptyList()
            favorites = emptyList()
            referralInfo = null
            examIds = emptyList()

            val examId = selectedExamData.compositeKey
            val userExamMetadataKey = UserDataStore.buildKey(examId, "UserExamMetadata")
            val quizzesKey = UserDataStore.buildKey(examId, "Quizzes")
            val questionsOfTheDayKey = UserDataStore.buildKey(examId, "Qotd")
            val favoritesKey = UserDataStore.buildKey(examId, "GlobalQuestionMetrics")

            try {
                // Referral info and subject levels are optional; a failure here leaves them
                // cleared without aborting the load.
                val info = deviceStorageUtil.readFromStorage(ReferralInfo::class, "ReferralInfo", required = true)
                referralInfo = info
                reviewedUpdates.onNext(info)
            } catch (e: Exception) { }

            try {
                examIds = deviceStorageUtil.readArrayFromStorage(
                    Array<SubjectWithLevels>::class,
                    UserDataStore.buildKey(examId, "SubjectsWithLevels")
                ).toList()
            } catch (e: Exception) { }

            try {
                // All of these are required; if any read throws, none of them is published.
                val appBundle = deviceStorageUtil.readFromStorage(AppBundle::class, "Bundle", required = true)
                val userExamMetadata = deviceStorageUtil.readFromStorage(UserExamMetadata::class, userExamMetadataKey, required = true)
                val reviewed = deviceStorageUtil.readArrayFromStorage(Array<Subscription>::class, "Subscriptions").toList()
                val quizzes = deviceStorageUtil.readArrayFromStorage(Array<Quiz>::class, quizzesKey).toList()
                val questionsOfTheDay = deviceStorageUtil.readArrayFromStorage(Array<Question>::class, questionsOfTheDayKey).toList()
                val favorites = deviceStorageUtil.readArrayFromStorage(Array<GlobalQuestionMetric>::class, favoritesKey).toList()

                // Only publish once every cached part has been read.
                this.appBundle = appBundle
                examDateRelay.onNext(appBundle)
                setUserExamMetadata(userExamMetadata)
                this.reviewed = reviewed
                this.quizzes = quizzes
                this.questionsOfTheDay = questionsOfTheDay
                this.favorites = favorites
            } catch (e: Exception) {
                analytics.reportDataSyncError("Error loading cached data", e.message, e)
                // Resetting the highest version seen likely makes the exam data be treated as new
                // on the next check.
                store.selectedExamData.saveHighestExamVersionSeen(null)
            }
        }
    }

    Ta.k.b(Unit)
}

fun loadId(provider: IdProvider) = Wa.i_2 {
    val id = V5.b_2.a(provider.context).a
    // An empty string is returned when no id is available.
    Ta.k.b(id ?: "")
}
