/*
 * Holds the signed-in user's account state in memory and pushes each change to BehaviorSubject
 * relays that screens observe. Most list fields emit from their setters, while user and exam
 * metadata emit through setUser and updateUserExamMetadata. Server calls go through parseApi,
 * usually inside withSession. On success they write results to device storage and then to the
 * in-memory fields. Most returned Singles add their disposable to disposables when subscribed.
 * resetUserData undoes all of it: preferences, SDK identities, private files and fields.
 */
package app.account2

import com.cyriro.android.api.request.SendMagicEmailRequest
import app.screens.AnalyticsTracker
import app.core.model.QuestionType
import app.reminder.ReminderType
import app.shortcut.SubscriptionUtils as CommonUtils
import app.common2.CollapsibleCardStateStore
import app.common2.DateTimeUtil
import app.common2.ExamNameProvider
import app.common2.LocalFileStore
import app.common2.ReminderNotifier as NotificationUtil

import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.ReferralInfo
import com.cyriro.android.api.common.SubjectWithLevels
import com.cyriro.android.api.common.Subscription
import com.cyriro.android.api.common.UserExamMetadata
import com.cyriro.android.api.request.FetchReferralInfoRequest
import com.cyriro.android.api.request.PutDisabledSubjectsRequest
import com.cyriro.android.api.request.PutScheduledExamDateRequest
import com.cyriro.android.api.request.PutUserInfoRequest
import com.cyriro.android.api.request.SubscribeWithGoogleReceiptRequest
import com.cyriro.android.api.response.ExamQuestions
import com.cyriro.android.api.response.ResetQuizProgressResponse
import com.squareup.moshi.internal.Util

import io.customer.sdk.CustomerIO
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.identity.Registration
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.analytics.AnalyticsConstants.defaultInstance as ampli

import java.time.LocalDateTime
import java.util.Optional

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
                    val ioScheduler: Scheduler) {
    /**
     * setUser keeps this equal to parseApi.user. Methods that need a user return an
     * IllegalStateException Single when it is null.
     */
    var currentUser: ParseUser? = null
    var appBundle: AppBundle? = null
    var userExamMetadata: UserExamMetadata? = null
    var referralInfo: ReferralInfo? = null
    var examQuestions: ExamQuestions? = null
    /**
     * Set while observeSync's chain runs. While it is set, loadInitialData returns Unit at once.
     */
    var syncInProgress = false
    /** Whether the last refresh ended without an error; refreshFinishedRelay emits after each one. */
    var lastRefreshSucceeded = false
    val refreshFinishedRelay: BehaviorSubject<Unit> = BehaviorSubject.create()

    /**
     * Each Single here that uses doOnSubscribe adds its Disposable, so they can all be disposed
     * together.
     */
    val disposables = CompositeDisposable()

    /**
     * Only assignment emits, here and in the next three lists; changing a list in place does not
     * reach observers. purchasedExamsUpdates drops a list equal to the previous one.
     */
    var purchasedExams: List<Subscription> = emptyList()
        set(value) {
            field = value
            purchasedExamsRelay.onNext(value)
        }
    var reviewedQuestionIds: List<Question> = emptyList()
        set(value) {
            field = value
            reviewedRelay.onNext(value)
        }
    var questions: List<Quiz> = emptyList()
        set(value) {
            field = value
            questionsRelay.onNext(value)
        }
    var favoriteQuestionIds: List<GlobalQuestionMetric> = emptyList()
        set(value) {
            field = value
            favoritesRelay.onNext(value)
        }
    var examIds: List<SubjectWithLevels> = emptyList()
        set(value) {
            field = value
            examIdsRelay.onNext(value)
        }

    val examIdsRelay: BehaviorSubject<List<SubjectWithLevels>> = BehaviorSubject.create()
    /**
     * Unlike the other update streams, this is the raw relay without distinctUntilChanged, so
     * assigning an equal examIds list still reaches observers.
     */
    val examIdsUpdates = examIdsRelay
    val userRelay: BehaviorSubject<ParseUser> = BehaviorSubject.create()
    /**
     * distinctUntilChanged compares with equals, so setUser with an equal copy of the user does
     * not re-emit.
     */
    val userUpdates = userRelay.distinctUntilChanged()
    val examStateRelay: BehaviorSubject<AppBundle> = BehaviorSubject.create()
    val examStateUpdates = examStateRelay.distinctUntilChanged()
    val purchasedExamsRelay: BehaviorSubject<List<Subscription>> = BehaviorSubject.create()
    val purchasedExamsUpdates = purchasedExamsRelay.distinctUntilChanged()
    val metadataRelay: BehaviorSubject<UserExamMetadata> = BehaviorSubject.create()
    val metadataUpdates = metadataRelay.distinctUntilChanged()
    val reviewedRelay: BehaviorSubject<List<Question>> = BehaviorSubject.create()
    val reviewedUpdates = reviewedRelay.distinctUntilChanged()
    val questionsRelay: BehaviorSubject<List<Quiz>> = BehaviorSubject.create()
    val questionsUpdates = questionsRelay.distinctUntilChanged()
    val examDateRelay: BehaviorSubject<LocalDateTime> = BehaviorSubject.create()
    val examDateUpdates = examDateRelay.distinctUntilChanged()
    val favoritesRelay: BehaviorSubject<List<GlobalQuestionMetric>> = BehaviorSubject.create()
    val favoritesUpdates = favoritesRelay.distinctUntilChanged()
    /** The refresh status the launch screen, the referrals sheet and re-authentication wait for. */
    val statusRelay = refreshFinishedRelay
    val statusRelayAlias = statusRelay
    /** Referral info as it is loaded from storage or fetched. */
    val referralInfoRelay: BehaviorSubject<ReferralInfo> = BehaviorSubject.create()
    /**
     * combineLatest waits for a first value from both the selected exam and the purchase list,
     * then re-emits whenever either changes.
     */
    private val selectedMetadataRelay = Observable.combineLatest(selectedExamData.selectedExamData, purchasedExamsUpdates,
            ApiResultMapper.EXAM_QUESTIONS)
    /**
     * Emits only the present results of LEVEL_UP_QUESTIONS, unwrapped from Optional; nothing flows
     * until both the bundle state and the selected exam have emitted.
     */
    val selectedExamStateUpdates = Observable.combineLatest(examStateUpdates, selectedExamData.selectedExamData,
            ApiResultMapper.LEVEL_UP_QUESTIONS)
            .filter { (it as Optional<*>).isPresent }
            .map { (it as Optional<*>).get() }
    val examDataRelay: BehaviorSubject<ExamQuestions> = BehaviorSubject.create()
    /**
     * Recomputes from the latest exam questions and selected metadata whenever either changes;
     * nothing runs until something subscribes.
     */
    val examDataState = Observable.combineLatest(examDataRelay, selectedMetadataRelay, ApiResultMapper.CHOOSE_QUESTIONS)
    val examDataUpdates = examDataRelay.map(ApiResultMapper.EXAM_QUESTIONS)

    init {
        examDataState.map(ApiResultMapper.QUESTION_LIST)
    }

    /**
     * True when hasActiveSubscription finds the selected exam's key in purchasedExams or the exam
     * is free. False when no exam is selected. loadExamData is read on every call, so each
     * activeQuestions access checks again.
     */
    fun isPremiumExam(): Boolean {
        selectedExamData.loadExamData()?.let {
            return CommonUtils.hasActiveSubscription(purchasedExams, it.compositeKey) || it.isFreeExam
        }

        return false
    }

    /**
     * The ?: applies to the whole if expression, so a missing examQuestions or a null list gives
     * an empty list in either branch.
     */
    val activeQuestions: List<Question>
        get() = if (isPremiumExam()) {
            examQuestions?.regularQuestions
        } else {
            examQuestions?.regularFlaggedQuestions
        } ?: emptyList()
    /**
     * distinct keeps the first occurrence in order: subjects A, B, A give A, B.
     */
    val questionIds: List<String>
        get() = activeQuestions.map { it.subject.name }.distinct()
    val remainingQuestionIds: List<String>
        get() {
            // With no metadata or no disabledSubjects list, every subject comes back. Otherwise
            // disabled ones are removed: A, B, C with B disabled gives A, C.
            val completedIds = userExamMetadata?.disabledSubjects ?: return questionIds
            return questionIds.filterNot { it in completedIds }
        }
    /**
     * Null when no exam is selected or no bundle is loaded; otherwise whatever findExam returns
     * for the selected exam's key.
     */
    val selectedExamMetadata: ExamMetadata?
        get() {
            val examData = selectedExamData.loadExamData() ?: return null
            return appBundle?.findExam(examData.compositeKey)
        }

    companion object {
        @JvmStatic
        fun mergeQuizzes(dataStore: UserDataStore, quizzes: List<Quiz>, updatedQuizzes: List<Quiz>): List<Quiz> {
            val updated = ArrayList<Quiz>()
            for (quiz in updatedQuizzes) {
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

            // The + builds a new list; the quizzes list is not changed, only its elements.
            return quizzes + updated
        }

        @JvmStatic
        fun logInUser(dataStore: UserDataStore, user: ParseUser, shouldLogAsUser: Boolean) {
            dataStore.setUser(user)
            dataStore.deviceStorageUtil.writeToStorage(user, "User")
            if (!shouldLogAsUser) {
                return
            }

            //set up user identity for data collection
            dataStore.analytics.identifyUser(user)
            val registration = Registration.create().withUserId(user.userId).withEmail(user.email)
            Intercom.client().loginIdentifiedUser(registration)
        }

        @JvmStatic
        fun buildExamKey(key: CompositeKey, delimiter: String): String {
            return key.examGuid + "_" + key.examVersion.major + "-" + delimiter
        }
    }

    /**
     * Fails before any request when no user is loaded. On success the result is a copy of the user
     * with the new email and names, saved through logInUser, rather than the server response.
     */
    fun updateUserInfo(email: String, firstName: String?, lastName: String?): Single<*> {
            val user = currentUser ?: return Single.error<Any>(IllegalStateException("No user in the Datastore, cannot update user info."))
            val request = PutUserInfoRequest(user.username, email, firstName, lastName)
            return parseApi.withSession { parseApi.api.putUserInfo(sessionToken, userId, request) }
                    .map { user.copy(email = email, firstName = firstName, lastName = lastName).also { logInUser(this, it, false) } }
                    .doOnSubscribe { disposables.add(it) }
    }

    /**
     * products.firstOrNull gives null for a purchase with no products, and productId!! then throws
     * NullPointerException before a request is built.
     */
    fun subscribeWithPurchase(purchase: Purchase): Single<*> {
        val productId = purchase.products.firstOrNull()
        val receipt = purchase.purchaseToken
        val request = SubscribeWithGoogleReceiptRequest("VEcpw3DhnA", "com.cyriro.amta", productId!!, receipt)
        val subscription = parseApi.withSession { parseApi.api.subscribeWithGoogleReceipt(sessionToken, request) }
                .subscribeOn(ioScheduler)
        // SubscriptionSync(this, 3) sees the raw success value before ANSWER_STATUS maps it.
        return subscription.doOnSuccess(SubscriptionSync(this, 3))
                .map(ApiResultMapper.ANSWER_STATUS)
                .doOnSubscribe { disposables.add(it) }
    }

    /**
     * Needs a loaded user. After the server clears the deletion date, the user is saved again with
     * deleteRequestedDate null, without re-identifying.
     */
    fun cancelAccountDeletion(): Single<*> {
        val user = currentUser ?: return Single.error<Any>(IllegalStateException("No user in the Datastore, cannot cancel account deletion."))
        val request = parseApi.withSession(ClearDeleteDateLambda(parseApi))
        return request.doOnSuccess { logInUser(this, user.copy(deleteRequestedDate = null), false) }
                .doOnSubscribe { disposables.add(it) }
    }

    /**
     * defer builds AccountSyncTask's Single only at subscribe time, on ioScheduler. Any error
     * becomes Unit, so this subscribe, which has no error handler, never receives one.
     */
    fun syncUser() {
        Single.defer(AccountSyncTask(this, false))
                .onErrorResumeWith(Single.just(Unit))
                .subscribeOn(ioScheduler)
                .doOnSubscribe { disposables.add(it) }
                .subscribe()
    }

    /**
     * The start-up refresh that ContainerApplication subscribes to once: the stored user (read when
     * subscribed, so the launch screen already sees it), then on the io scheduler the selected
     * exam's content and the cached data, then a sync of the account with the server. When it is
     * over, whether it worked or not, onRefreshFinished records it and statusRelay emits. Without
     * a stored user it ends at the first step, before any request.
     */
    fun observeSync(): Observable<*> =
        Single.defer(loadCachedUser(this))
                .observeOn(ioScheduler)
                .flatMap(BundleSync(this, 0).asSingleFunction())
                .flatMap(SubscriptionSync(this, 1).asSingleFunction())
                .flatMap { Single.defer(AccountSyncTask(this, false)) }
                .doOnSubscribe { syncInProgress = true }
                .doOnEvent { _, error ->
                    syncInProgress = false
                    // onErrorReturnItem comes after this step, so onRefreshFinished still receives
                    // the error while the subscriber only gets Unit.
                    onRefreshFinished(error)
                }
                .onErrorReturnItem(Unit)
                .toObservable()

    /**
     * Parses JSON text with parseApi's Moshi serializer. It keeps only questions that are not
     * archived and not of type UNKNOWN. A null from fromJson throws RuntimeException, and
     * malformed JSON raises Moshi's own exception.
     */
    fun getExamQuestions(file: String): ExamQuestions {
        val moshi = parseApi.serializer
        val questions = moshi.adapter<ExamQuestions>(ExamQuestions::class.java, Util.NO_ANNOTATIONS, null).fromJson(file)
                ?: throw RuntimeException("Failed to get JSON adapter for ExamQuestions.")

        return ExamQuestions(questions.allQuestions.filter { !it.isArchived && it.type != QuestionType.UNKNOWN })
    }

    /**
     * The mapped result goes to onReferralInfoFetched before the caller receives it.
     */
    fun fetchReferralInfo(): Single<*> {
        val request = parseApi.withSession {
            parseApi.api.fetchReferralInfo(sessionToken, FetchReferralInfoRequest("VEcpw3DhnA")).map(ApiResultMapper.GOOGLE_RECEIPT)
        }
        return request.doOnSuccess { onReferralInfoFetched(it as ReferralInfo) }
                .subscribeOn(ioScheduler)
                .doOnSubscribe { disposables.add(it) }
    }

    /**
     * Repeats observeSync's cached user, BundleSync and SubscriptionSync steps without the account
     * sync, onRefreshFinished or error recovery, so a failure reaches the caller.
     */
    fun loadInitialData(): Single<*> {
        if (syncInProgress) {
            return Single.just(Unit)
        }

        val loadUser = Single.defer(loadCachedUser(this))
        val withMetadata = loadUser.flatMap(BundleSync(this, 0).asSingleFunction())
        val withCallback = withMetadata.flatMap(SubscriptionSync(this, 1).asSingleFunction())
        return withCallback.map { Unit }
                .subscribeOn(ioScheduler)
                .doOnSubscribe { disposables.add(it) }
    }

    /**
     * Cancels QOTD and study reminders and clears four SharedPreferences. It also drops the
     * Amplitude, Intercom and Customer.io identities and unsent crash reports, then deletes
     * private files and resets the in-memory fields.
     */
    fun resetUserData() {
        notificationUtil.cancelReminders(ReminderType.QOTD)
        notificationUtil.cancelReminders(ReminderType.STUDY)
        collapsibleCardStateUtil.preferences.edit().clear().apply()
        appPreferences.prefs.edit().clear().apply()
        selectedExamData.prefs.edit().clear().apply()
        sessionData.prefs.edit().clear().apply()
        analytics.amplitudeWrapper.user = null
        val client = ampli.client
        // reset runs only when a client exists.
        if (client != null) {
            client.reset()
        }
        Intercom.client().logout()
        FirebaseCrashlytics.getInstance().deleteUnsentReports()
        CustomerIO.instance().clearIdentify()

        // Remove every file stored in the app's private storage
        val context = deviceStorageUtil.context
        val root = context.fileList()
        for (file in root) {
            context.deleteFile(file)
        }
        // The list setters make their relays emit empty lists. setUser(null) and the plain null
        // assignments emit nothing, so userUpdates, metadataUpdates and examStateUpdates keep
        // their last values.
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

    /** Mails a new sign-in code to [email] (the code screen's resend). */
    fun resendMagicEmail(email: String): Single<Unit> {
        // Unlike most calls here, this uses no session and is not added to disposables.
        return parseApi.api.sendMagicEmail(SendMagicEmailRequest(email, "VEcpw3DhnA"))
                .subscribeOn(ioScheduler)
    }

    fun fetchProductList(): Single<*> {
        // Queries bundles by the Android store id without a session. BundleSync(this, 1) maps the
        // result, and on any error SubscriptionSync(this, 2) receives the throwable and supplies
        // the replacement Single.
        val bundles = parseApi.api.fetchAppBundles("{\"android.appStoreId\":\"com.cyriro.amta\"}")
                .map(BundleSync(this, 1))
        return bundles.onErrorResumeNext(SubscriptionSync(this, 2).asSingleFunction())
                .subscribeOn(ioScheduler)
                .doOnSubscribe { disposables.add(it) }
    }

    /**
     * Returns Unit without a request when no exam is selected. Otherwise it sends the upper-cased
     * exam guid, stores the returned metadata under the exam's buildExamKey name, updates the
     * field and relay, and returns that metadata.
     */
    fun fetchExamUpdates(): Single<*> {
        val examData = selectedExamData.loadExamData()
        val examId = examData?.compositeKey ?: return Single.just(Unit)
        return parseApi.withSession(UserLicenseRequestLambda(examId.examGuid.uppercase(), parseApi, 2))
                .map { response ->
                    val metadata = (response as ResetQuizProgressResponse).result
                    // Storage is written before the relay emits, so observers of metadataRelay can
                    // already read the stored copy.
                    deviceStorageUtil.writeToStorage(metadata, buildExamKey(examId, "UserExamMetadata"))
                    updateUserExamMetadata(metadata)
                    metadata
                }
                .doOnSubscribe { disposables.add(it) }
    }

    /**
     * Sends ids as the exam's disabled subjects; PurchaseCheckHandler passes an empty list to
     * clear them. With no selected exam or no metadata objectId, it returns Unit and sends
     * nothing.
     */
    fun saveQuestionIds(ids: List<String>): Single<*> {
        val examId = selectedExamData.loadExamData()?.compositeKey
        val metadataId = userExamMetadata?.objectId
        if (examId == null || metadataId == null) {
            return Single.just(Unit)
        }

        val request = parseApi.withSession { parseApi.api.putDisabledSubjects(sessionToken, metadataId, PutDisabledSubjectsRequest(ids)) }
        return request.doOnSuccess {
                    // The field is read again when the request succeeds. The copy is made from
                    // whatever metadata is current then, and nothing is stored if it has become
                    // null.
                    userExamMetadata?.copy(disabledSubjects = ids)?.let { metadata ->
                        deviceStorageUtil.writeToStorage(metadata, buildExamKey(examId, "UserExamMetadata"))
                        updateUserExamMetadata(metadata)
                    }
                }
                .doOnSubscribe { disposables.add(it) }
    }

    /**
     * A null date clears the scheduled date on the server and locally, but only a non-null date is
     * emitted on examDateRelay. The success step copies the metadata captured before the request,
     * not the current field.
     */
    fun updateExamDate(date: LocalDateTime?): Single<*> {
        val examData = selectedExamData.loadExamData()

        val userExamMetadata = this.userExamMetadata
        if (examData == null || userExamMetadata == null) {
            return Single.just(Unit)
        }

        val newExamDate = date?.let { ParseDate(it) }

        val request = parseApi.withSession { parseApi.api.putScheduledExamDate(sessionToken, userExamMetadata.objectId, PutScheduledExamDateRequest(newExamDate)) }
        return request.doOnSuccess {
                    val metadata = userExamMetadata.copy(scheduledExamDate = newExamDate)
                    deviceStorageUtil.writeToStorage(metadata, buildExamKey(examData.compositeKey, "UserExamMetadata"))
                    updateUserExamMetadata(metadata)
                    if (date != null) {
                        examDateRelay.onNext(date)
                    }
                }
                .doOnSubscribe { disposables.add(it) }
    }

    fun saveExamData(examData: ExamData): Single<*> {
        val examId = examData.compositeKey
        // defer creates ExamDataSaver's Single at subscribe time. If it fails, ExamContentLoader
        // receives the throwable and its Single replaces the result.
        val load = Single.defer(ExamDataSaver(this, examId, examData, 1))
        return load.onErrorResumeNext(ExamContentLoader(this, examId, examData, 3).asSingleFunction())
                .doOnSubscribe { disposables.add(it) }
    }

    /**
     * A null user clears currentUser and parseApi.user without emitting, since a BehaviorSubject
     * cannot emit null; observers keep the last user.
     */
    fun setUser(user: ParseUser?) {
        currentUser = user
        parseApi.user = user
        if (user != null) {
            userRelay.onNext(user)
        }
    }

    /**
     * Same rule as setUser: null clears only the field, and metadataRelay keeps its last value.
     */
    fun updateUserExamMetadata(metadata: UserExamMetadata?) {
        userExamMetadata = metadata
        if (metadata != null) {
            metadataRelay.onNext(metadata)
        }
    }

    /** For the merged functions whose kind decides whether they map or return a Single. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> Function<*, *>.asSingleFunction(): Function<T, SingleSource<Any>> = this as Function<T, SingleSource<Any>>
}
