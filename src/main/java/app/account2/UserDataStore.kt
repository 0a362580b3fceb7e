package app.account2

import app.screens.AnalyticsTracker
import calls.MetadataUpdateCall
import callbacks.QuestionIdsHandler
import handlers.UserResultHandler
import app.core.model.QuestionType
import app.reminder.ReminderType
import reactive.disposedBy
import requests.RequestCallable
import tasks.DisposableTracker
import tasks.UserCallback
import updates.ExamUpdateHandler
import app.common2.CollapsibleCardStateStore
import app.common2.DateTimeUtil
import app.common2.ExamNameProvider
import app.common2.LocalFileStore
import util.NotificationUtil
import filters.ExamStateFunctions

import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.api.common.UserExamMetadata
import com.cyriro.android.api.request.FetchReferralInfoRequest
import com.cyriro.android.api.request.PutUserInfoRequest
import com.cyriro.android.api.request.SubscribeWithGoogleReceiptRequest
import com.cyriro.android.api.response.ExamQuestions

import io.customer.sdk.CustomerIO
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.identity.Registration

import java.time.LocalDateTime

class UserDataStore(val parseApi: ApiClient,
                    val sessionData: SessionStore,
                    val selectedExamData: ExamPreferences,
                    val appPreferences: PreferenceStore,
                    val deviceStorageUtil: LocalFileStore,
                    val notificationUtil: NotificationUtil,
                    val collapsibleCardStateUtil: CollapsibleCardStateStore,
                    val currentDateTimeWrapper: DateTimeUtil,
                    val analytics: AnalyticsTracker,
                    val advertisingIdClientWrapper: ExamNameProvider,
                    val ioScheduler: Ta.j) {
    var currentUser: ParseUser? = null
    var appBundle: AppBundle? = null
    var userExamMetadata: UserExamMetadata? = null
    var referralInfo: ReferralInfo? = null
    var examQuestions: ExamQuestions? = null
    var syncInProgress = false

    val disposables = DisposableTracker(1)

    /**
     * Each list setter pushes the new value to its relay after storing it, so observers see the
     * same list the getter returns. Assigning the same list again still emits.
     */
    var purchasedExams: List<CompositeKey> = emptyList()
        set(value) {
            field = value
            purchasedExamsRelay.m(value)
        }
    var reviewedQuestionIds: List<String> = emptyList()
        set(value) {
            field = value
            reviewedRelay.m(value)
        }
    var questions: List<String> = emptyList()
        set(value) {
            field = value
            questionsRelay.m(value)
        }
    var favoriteQuestionIds: List<String> = emptyList()
        set(value) {
            field = value
            favoritesRelay.m(value)
        }
    var examIds: List<String> = emptyList()
        set(value) {
            field = value
            examIdsRelay.m(value)
        }

    val examIdsRelay: nb.g_2<List<String>> = nb.g_2.y()
    val examIdsUpdates = examIdsRelay
    val userRelay: nb.g_2<ParseUser> = nb.g_2.y()
    val userUpdates = fb.m_2(userRelay, Ya.b_2.a, Ya.b_2.g, 0)
    val examStateRelay: nb.g_2<Any> = nb.g_2.y()
    val examStateUpdates = fb.m_2(examStateRelay, Ya.b_2.a, Ya.b_2.g, 0)
    val purchasedExamsRelay: nb.g_2<List<CompositeKey>> = nb.g_2.y()
    val purchasedExamsUpdates = fb.m_2(purchasedExamsRelay, Ya.b_2.a, Ya.b_2.g, 0)
    val metadataRelay: nb.g_2<UserExamMetadata> = nb.g_2.y()
    val metadataUpdates = fb.m_2(metadataRelay, Ya.b_2.a, Ya.b_2.g, 0)
    val reviewedRelay: nb.g_2<List<String>> = nb.g_2.y()
    val reviewedUpdates = fb.m_2(reviewedRelay, Ya.b_2.a, Ya.b_2.g, 0)
    val questionsRelay: nb.g_2<List<String>> = nb.g_2.y()
    val questionsUpdates = fb.m_2(questionsRelay, Ya.b_2.a, Ya.b_2.g, 0)
    val examDateRelay: nb.g_2<LocalDateTime> = nb.g_2.y()
    val examDateUpdates = fb.m_2(examDateRelay, Ya.b_2.a, Ya.b_2.g, 0)
    val favoritesRelay: nb.g_2<List<String>> = nb.g_2.y()
    val favoritesUpdates = fb.m_2(favoritesRelay, Ya.b_2.a, Ya.b_2.g, 0)
    val statusRelay: nb.g_2<String> = nb.g_2.y()
    val statusRelayAlias = statusRelay
    /**
     * Recombines whenever either the selected exam or the purchased list changes, so a purchase
     * arriving after exam selection still updates the derived selection.
     */
    private val selectedMetadataRelay = Ta.e_2.c(selectedExamData.selectedExamRelay, purchasedExamsUpdates,
            DataStoreFunctions.COMBINE_EXAM_AND_PURCHASES)
    val selectedExamStateUpdates = Ta.e_2.c(examStateUpdates, selectedExamData.selectedExamRelay,
            DataStoreFunctions.COMBINE_STATE_AND_EXAM)
            .e(ExamStateFunctions.FILTER)
            .i(ExamStateFunctions.MAPPER)
    val examDataRelay: nb.g_2<ExamData> = nb.g_2.y()
    val examDataState = Ta.e_2.c(examDataRelay, selectedMetadataRelay, DataStoreFunctions.COMBINE_EXAM_DATA_AND_SELECTION)
    val examDataUpdates = examDataRelay.i(DataStoreFunctions.MAP_EXAM_DATA)

    init {
        examDataState.i(DataStoreFunctions.MAP_EXAM_DATA_STATE)
    }

    /**
     * With no selected exam this is false, so callers fall back to free questions. Otherwise a
     * purchase of the exact composite key or the exam's own premium flag is enough.
     */
    fun isPremiumExam(): Boolean {
        selectedExamData.currentExamData()?.let {
            return it.compositeKey in purchasedExams || it.hasPremiumAccess
        }

        return false
    }

    /**
     * Null exam questions, or a null list for the chosen tier, yield an empty list rather than
     * null.
     */
    val activeQuestions: List<Question>
        get() = if (isPremiumExam()) {
            examQuestions?.premiumQuestions
        } else {
            examQuestions?.freeQuestions
        } ?: emptyList()
    /**
     * Ids come from each question's subject name and are deduplicated, so two questions sharing a
     * subject give one id.
     */
    val questionIds: List<String>
        get() = activeQuestions.map { it.subject.name }.distinct()
    val remainingQuestionIds: List<String>
        get() {
            // Without metadata nothing counts as excluded and every id is returned. With excluded
            // ids ["A"] and ids ["A","B"] the result is ["B"].
            val completedIds = userExamMetadata?.excludedIds ?: return questionIds
            return questionIds.filterNot { it in completedIds }
        }
    val selectedExamMetadata: ExamMetadata?
        get() {
            val examData = selectedExamData.currentExamData() ?: return null
            return appBundle?.findExam(examData.compositeKey)
        }

    companion object {
        @JvmStatic
        fun mergeQuizzes(dataStore: UserDataStore, quizzes: List<Quiz>, updatedQuizzes: List<Quiz>): List<Quiz> {
            val updated = ArrayList<Quiz>()
            for (quiz in updatedQuizzes) {
                // Matching is by objectId only. A matched quiz is updated in place, so the
                // caller's list objects change even though a new list is returned.
                val existing: Quiz? = quizzes.find { it.objectId == quiz.objectId }
                if (existing != null) {
                    existing.createdAt = quiz.createdAt
                    existing.startedAt = quiz.startedAt
                    existing.platform = quiz.platform
                    existing.examGuid = quiz.examGuid
                    existing.mode = quiz.mode
                    existing.correctCount = quiz.correctCount
                    existing.incorrectCount = quiz.incorrectCount
                    existing.durationSeconds = quiz.durationSeconds
                    existing.answers = quiz.answers
                    existing.draleLor = quiz.draleLor
                } else {
                    updated.add(quiz)
                }
            }

            // Existing quizzes keep their order and new ones are appended. For 3 quizzes where 1
            // of 2 updates matches, the result has 4.
            return quizzes + updated
        }

        @JvmStatic
        fun logInUser(dataStore: UserDataStore, user: ParseUser, shouldLogAsUser: Boolean) {
            // The user is set and written to storage before the early return, so a login without
            // identity logging still persists the session.
            dataStore.setUser(user)
            dataStore.deviceStorageUtil.writeToStorage(user, "User")
            if (!shouldLogAsUser) {
                return
            }

            //set up user identity for data collection
            dataStore.analytics.logUser(user)
            val registration = Registration.create().withUserId(user.objectId).withEmail(user.email)
            Intercom.client().loginIdentifiedUser(registration)
        }

        @JvmStatic
        fun buildExamKey(key: CompositeKey, delimiter: String): String {
            // For exam guid "g", version name "V1" and delimiter "x" this gives "g_V1-x".
            return key.examGuid + "_" + key.examVersion.name + "-" + delimiter
        }
    }

    fun updateUserInfo(email: String, iex_v2 : String?, referralId: String?): Ta.k<*> {
            // Without a current user the call fails at once rather than sending a request with no
            // username.
            val user = currentUser ?: return Ta.k.a(IllegalStateException("No user in the Datastore, cannot update user info."))
            return parseApi.request(PutUserInfoCall(parseApi, 0, PutUserInfoRequest(user.username, email, iex_v2, referralId)))
                    .c(UserResultHandler(user, email, iex_v2, referralId, this))
                    .disposedBy(disposables)
    }

    fun subscribeWithPurchase(purchase: Purchase): gb.e_2<*> {
        // The product id must exist. A purchase with no products makes the non-null assertion
        // throw.
        val productId = purchase.products.firstOrNull()
        val receipt = purchase.purchaseToken
        val request = SubscribeWithGoogleReceiptRequest("VEcpw3DhnA", "com.cyriro.amta", productId!!, receipt)
        val subscription = parseApi.request(RequestCallable(parseApi, 28, request))
                .i(ioScheduler)
        return gb.d_2(subscription, DataStoreCallback(this, 3), 2)
                .c(DataStoreFunctions.MAP_SUBSCRIPTION_RESULT)
                .disposedBy(disposables)
    }

    fun cancelAccountDeletion(): Ta.k<*> {
        val user = currentUser ?: return Ta.k.a(IllegalStateException("No user in the Datastore, cannot cancel account deletion."))
        val request = parseApi.request(CancelAccountDeletionCall(parseApi))
        return gb.d_2(request, UserCallback(user, 27, this), 2)
                .disposedBy(disposables)
    }

    fun syncUser() {
        gb.b_2(DataStoreTask(0, this), 0)
                .e(gb.h_2.a)
                .i(ioScheduler)
                .disposedBy(disposables)
                .f()
    }

    fun getExamQuestions(file: String): ExamQuestions {
        val moshi = parseApi.moshi
        // A null parse result becomes a RuntimeException, so callers get either questions or a
        // throw, never null.
        val questions = moshi.b(ExamQuestions::class.java, X9.e_2.a, null).b(file) as ExamQuestions?
                ?: throw RuntimeException("Failed to get JSON adapter for ExamQuestions.")

        // Archived questions and those of UNKNOWN type are dropped here, so nothing downstream
        // sees them.
        return ExamQuestions(questions.questions.filter { !it.isArchived && it.type != QuestionType.UNKNOWN })
    }

    fun fetchReferralInfo(): gb.e_2<*> {
        val request = parseApi.request(RequestCallable(parseApi, 23, FetchReferralInfoRequest("VEcpw3DhnA")))
        return gb.d_2(request, DataStoreHandler(this, 1), 2)
                .i(ioScheduler)
                .disposedBy(disposables)
    }

    fun loadInitialData(): Ta.k<*> {
        // While a sync is running this completes at once with Unit instead of starting a second
        // load.
        if (syncInProgress) {
            return Ta.k.b(Unit)
        }

        // The steps run in order: load the user, then the metadata step, then the callback, then
        // the final handler. Each starts only after the one before it.
        val loadUser = gb.b_2(DataStoreTask(2, this), 0)
        val withMetadata = gb.g_2(loadUser, DataStoreMapper(this, 0), 0)
        val withCallback = gb.g_2(withMetadata, DataStoreCallback(this, 1), 0)
        return gb.e_2(withCallback, DataStoreHandler(this, 2), 0)
                .i(ioScheduler)
                .disposedBy(disposables)
    }

    fun resetUserData() {
        notificationUtil.cancelReminder(ReminderType.QOTD)
        notificationUtil.cancelReminder(ReminderType.STUDY)
        // Every preference store is cleared before the in-memory state is reset, so nothing read
        // on the next start belongs to the old user.
        collapsibleCardStateUtil.preferences.edit().clear().apply()
        appPreferences.preferences.edit().clear().apply()
        selectedExamData.preferences.edit().clear().apply()
        sessionData.preferences.edit().clear().apply()
        analytics.tracker.userId = null
        val client = D4.c_2.b.b
        if (client != null) {
            Mb.C_2.x(client.c, client.d, null, N4.c_2(client, null, null), 2)
            Mb.C_2.x(client.c, client.d, null, F4.e_2(client, null), 2)
        }
        Intercom.client().logout()
        FirebaseCrashlytics.getInstance().deleteUnsentReports()
        CustomerIO.instance().clearIdentify()

        // Remove every file stored in the app's private storage
        val context = deviceStorageUtil.context
        // This deletes every file in the app's private files directory, including the "User" file
        // written at login.
        val root = context.fileList()
        for (file in root) {
            context.deleteFile(file)
        }
        // The fields are reset through their setters so that list relays emit empty lists.
        // setUser(null) emits nothing, because the user relay only takes non-null users.
        setUser(null)
        appBundle = null
        purchasedExams = emptyList()
        userExamMetadata = null
        reviewedQuestionIds = emptyList()
        questions = emptyList()
        favoriteQuestionIds = emptyList()
        examQuestions = null
        referralInfo = null
        examIds = emptyList()
    }

    fun fetchProductList(): gb.e_2<*> {
        val bundles = parseApi.service.fetchAppBundles("{\"android.appStoreId\":\"com.pocketprep.amta\"}")
                .c(DataStoreMapper(this, 1))
        return gb.g_2(bundles, DataStoreCallback(this, 2), 2)
                .i(ioScheduler)
                .disposedBy(disposables)
    }

    fun fetchExamUpdates(): Ta.k<*> {
        val examData = selectedExamData.currentExamData()
        // Without a selected exam this returns the completed result without making a request.
        val examId = examData?.compositeKey ?: return gb.h_2.a
        // The exam guid is uppercased for the query, so the lookup does not depend on the stored
        // case.
        return parseApi.request(ExamQueryCall(examId.examGuid.uppercase(), parseApi, 2))
                .c(ExamUpdateHandler(this, 26, examId))
                .disposedBy(disposables)
    }

    fun saveQuestionIds(ids: List<String>): Ta.k<*> {
        val examId = selectedExamData.currentExamData()?.compositeKey
        val metadataId = userExamMetadata?.objectId
        // Both the selected exam and the metadata objectId are required. If either is missing, the
        // call is skipped and completes with no request.
        if (examId == null || metadataId == null) {
            return gb.h_2.a
        }

        val request = parseApi.request(MetadataUpdateCall(ids, parseApi, metadataId, 2))
        return gb.d_2(request, QuestionIdsHandler(this, ids, examId, 18), 2)
                .disposedBy(disposables)
    }

    fun updateExamDate(date: LocalDateTime?): Ta.k<*> {
        val examData = selectedExamData.currentExamData()

        val userExamMetadata = this.userExamMetadata
        if (examData == null || userExamMetadata == null) {
            return gb.h_2.a
        }

        // A null date is sent as a null ParseDate, which lets the exam date be cleared.
        val newExamDate = date?.let { ParseDate(it) }

        val request = parseApi.request(MetadataUpdateCall(newExamDate, parseApi, userExamMetadata.objectId, 5))
        return gb.d_2(request, UserResultHandler(userExamMetadata, newExamDate, this, examData, date, 2), 2)
                .disposedBy(disposables)
    }

    fun saveExamData(examData: ExamData): gb.e_2<*> {
        val examId = examData.compositeKey
        val load = gb.b_2(ExamDataLoader(this, examId, examData, 1), 0)
        return gb.g_2(load, ExamDataSaver(this, examId, examData, 3), 2)
                .disposedBy(disposables)
    }

    /**
     * The api client's user is kept in step with the store. Only non-null users reach observers.
     */
    fun setUser(user: ParseUser?) {
        currentUser = user
        parseApi.currentUser = user
        if (user != null) {
            userRelay.m(user)
        }
    }

    /**
     * Setting null clears the stored metadata without notifying metadata observers.
     */
    fun updateUserExamMetadata(metadata: UserExamMetadata?) {
        userExamMetadata = metadata
        if (metadata != null) {
            metadataRelay.m(metadata)
        }
    }
}
