/*
 * Presents HomeReducer to the study presenter under the presenter's names. Extension members
 * forward to the reducer's state, its quiz setup and its parameter builders; StudySources wraps
 * the reducer's datastore; StudyMappers republishes QuizRouteMapper's kinds. Nothing here keeps
 * state of its own. reduce ignores the previous state it is given, requires a PlanHeader and folds
 * it into the reducer's own state. loadStudySummary blocks the calling thread until the cached
 * quiz has loaded.
 */
package app.home

import app.account2.UserDataStore
import app.account2.clearCachedInProgressQuiz
import app.account2.loadCachedInProgressQuiz
import app.common2.TimeOfDay
import app.core.model.ExamType
import app.qotd.QotdSource
import app.ralrotec.RalroTecResult
import app.screens.AnalyticsTracker
import app.screens.ScreenName
import com.cyriro.android.R
import com.cyriro.android.api.SelectedExamData.ExamData
import app.account2.UtmCampaign
import app.account2.UtmContent
import com.cyriro.android.api.UtmParams
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ParseDate
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.UserExamMetadata
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.takequiz.TakeQuizParams
import app.settings.premiumRelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Optional

/*
 * The study tab's view model as StudyPresenter names it: HomeReducer (the fragment's view model,
 * SwitchingProvider kind 23) with its data sources, and QuizRouteMapper's kinds under the
 * presenter's mapper names.
 */
typealias StudyViewModel = HomeReducer

typealias StudyTabFragment = HomeFragment

typealias TimeOfDayUpdated = SetTimeOfDay

/** QuizRouteMapper's kinds under the names StudyPresenter reads. */
object StudyMappers {
    @JvmField val EXAM_CHANGED = QuizRouteMapper.EXAM_DATA_ROUTE
    @JvmField val EXAM_METADATA_CHANGED = QuizRouteMapper.EXAM_DATE_ROUTE
    @JvmField val QUIZZES_CHANGED = QuizRouteMapper.QUESTION_LIST_ROUTE
    @JvmField val LEVEL_UP_CHANGED = QuizRouteMapper.FALLBACK_USER_ROUTE
    @JvmField val ANSWERS_CHANGED = QuizRouteMapper.QUESTION_ROUTE
    @JvmField val GOALS_CHANGED = QuizRouteMapper.EXAM_METADATA_ROUTE
    @JvmField val STUDY_SUMMARY_LOADED = QuizRouteMapper.OPTIONAL_QUIZ_ROUTE
    @JvmField val CALENDAR_TAB_SELECTED = QuizRouteMapper.QUIZ_SELECTION_ROUTE
    @JvmField val TEXT_DESCRIPTION_TOGGLED = QuizRouteMapper.BOOLEAN_FLAG_ROUTE
    @JvmField val SUBSCRIPTIONS_CHANGED = QuizRouteMapper.USER_FLAG_ROUTE
    @Suppress("UNCHECKED_CAST")
    @JvmField val QUIZ_SELECTION_EVENT: (Any) -> Optional<ExamType> = { QuizRouteMapper.DEEP_LINK_ROUTE.apply(it) as Optional<ExamType> }
    @JvmField val IS_UPGRADE_EVENT = QuizRouteMapper.UPGRADE_ROUTE
    @JvmField val UPGRADE_EVENT_SOURCE = QuizRouteMapper.NOTIFICATION_ROUTE
    @JvmField val QOTD_CARD_CLICK = QuizRouteMapper.QOTD_ROUTE
    @JvmField val QUICK_10_CARD_CLICK = QuizRouteMapper.QUICK_10_ROUTE
    @JvmField val TIMED_QUIZ_CARD_CLICK = QuizRouteMapper.TIMED_ROUTE
    @JvmField val MISSED_QUESTIONS_CARD_CLICK = QuizRouteMapper.MISSED_QUESTIONS_ROUTE
    @JvmField val WEAKEST_SUBJECT_CARD_CLICK = QuizRouteMapper.WEAKEST_SUBJECT_ROUTE
    @JvmField val BUILD_YOUR_OWN_QUIZ_CARD_CLICK = QuizRouteMapper.BUILD_YOUR_OWN_ROUTE
    @JvmField val MOCK_EXAM_CARD_CLICK = QuizRouteMapper.MOCK_EXAM_ROUTE
    @JvmField val LEVEL_UP_CARD_CLICK = QuizRouteMapper.LEVEL_UP_ROUTE
    @JvmField val UPGRADE_CARD_CLICK = QuizRouteMapper.STUDY_ROUTE
}

/**
 * The data layer's streams that the study tab follows (the presenter reads them as the view
 * model's examData, userData and levelUpRepository): the selected exam, its metadata, the user's
 * quizzes, subscriptions and record, today's question and the quiz saved in progress.
 */
class StudySources(private val reducer: HomeReducer) {
    /**
     * This is a getter rather than a stored field, so each stream below is taken from the
     * reducer's datastore at the moment it is read.
     */
    private val datastore: UserDataStore get() = reducer.datastore

    val examChanges: Observable<ExamData> get() = datastore.selectedExamData.selectedExamData
    val examMetadataChanges: Observable<UserExamMetadata> get() = datastore.metadataUpdates
    val quizzesChanges: Observable<List<Quiz>> get() = datastore.questionsUpdates
    val progressChanges: Observable<ParseUser> get() = datastore.userUpdates
    /**
     * Builds a new QotdSource on every read, using the reducer's clock.
     */
    val answersChanges get() = QotdSource(datastore, reducer.currentDateTimeWrapper).updates
    /**
     * Each emitted exam state is cast to ExamMetadata; a value of any other type fails this stream
     * with a ClassCastException.
     */
    val goalsChanges: Observable<ExamMetadata> get() = datastore.selectedExamStateUpdates.map { it as ExamMetadata }
    val subscriptionsChanges: Observable<Boolean> get() = datastore.premiumRelay
    val ioScheduler: Scheduler get() = datastore.ioScheduler
    val refreshes: Observable<Unit> get() = datastore.refreshFinishedRelay

    /** The quiz saved in progress, if any. */
    @Suppress("UNCHECKED_CAST")
    fun loadStudySummary(): Optional<Quiz> = Single.defer(loadCachedInProgressQuiz(datastore)).blockingGet() as Optional<Quiz>

    /** A new quiz replaces the one saved in progress, so the resume prompt doesn't offer it again. */
    fun resetSession() {
        // Clearing runs on the io scheduler and the call returns at once. A failure ends the
        // stream with Unit instead of an error, and the returned Disposable isn't kept, so the
        // clear can't be cancelled.
        Single.defer(clearCachedInProgressQuiz(datastore)).subscribeOn(ioScheduler).onErrorReturnItem(Unit).subscribe()
    }
}

/**
 * Each of these three names builds a new StudySources on every read, all over the same reducer, so
 * they behave alike.
 */
val HomeReducer.examData get() = StudySources(this)
val HomeReducer.userData get() = StudySources(this)
val HomeReducer.levelUpRepository get() = StudySources(this)

/**
 * initialState and getState both return the reducer's current state, not the state it started
 * with.
 */
val HomeReducer.initialState: StudyState get() = state

val HomeReducer.clock get() = currentDateTimeWrapper

fun HomeReducer.getState(): StudyState = state

/**
 * Folds a change into the reducer's current state, so the presenter's streams (while the view
 * exists and while it is resumed) build on each other's changes.
 */
fun HomeReducer.reduce(@Suppress("UNUSED_PARAMETER") previous: StudyState, action: Any): StudyState =
    reduce(action as PlanHeader, state)

/** HomeReducer raises no effects of its own: each card's outcome comes back from buildQuizSetup. */
val HomeReducer.effects: Observable<Any> get() = Observable.empty()

/** The study tab's texts hold no web link (the header's LinkSpan is the referral greeting). */
val HomeReducer.browserRequests get() = BrowserRequests(Observable.empty())

/**
 * browserRequests wraps an empty stream, so its subscribers complete at once without a URL.
 */
class BrowserRequests(val urls: Observable<String>)

/**
 * resolveQuizSelection and quizSelectionFor are the same call; the mode must be an ExamType, or
 * the cast throws.
 */
fun HomeReducer.resolveQuizSelection(mode: Any): QuizSelection = buildQuizSetup(mode as ExamType)

fun HomeReducer.quizSelectionFor(mode: Any): QuizSelection = buildQuizSetup(mode as ExamType)

/**
 * Returns null when the reducer builds no plan parameters for the source. The
 * out-of-free-questions variant below turns that null into an IllegalStateException with the
 * message "No exam selected".
 */
fun HomeReducer.choosePlanParamsFor(source: Any): ChoosePlanParams? = createChoosePlanParams(source as ScreenName)

fun HomeReducer.outOfFreeQuestionsPlanParams(): ChoosePlanParams =
    checkNotNull(createChoosePlanParams(ScreenName.STUDY_COMPLETED_FREE)) { "No exam selected" }

fun HomeReducer.takeQuizParamsFor(result: RalroTecResult): TakeQuizParams =
    QuizParamsMapper(this, 0).apply(result) as TakeQuizParams

/** The referral sheet offered when the free questions are used up. */
fun HomeReducer.referralInfo(): UtmParams = UtmParams(UtmCampaign.APP_REFERRAL, UtmContent.OUT_OF_FREE_QUESTIONS)

/**
 * Like pendingSelection below, this reads the ResumeQuizRoute waiting behind the resume prompt: it
 * gives null for any other selection, and otherwise the route's toResume parameters.
 */
fun HomeReducer.resumeQuizParams(): TakeQuizParams? = (state.quizSelection as? ResumeQuizRoute)?.toResume

fun HomeReducer.loadExamProgress(exam: ExamData): Observable<Any> {
    @Suppress("UNCHECKED_CAST")
    return LevelUpTask(this, 2).apply(exam) as Observable<Any>
}

fun HomeReducer.progressUpdate(quizzes: Any, metadata: Any): Any = LevelUpTask(this, 0).apply(quizzes, metadata)

/** The selection waiting behind the resume prompt. */
val StudyState.pendingSelection: QuizSelection? get() = (quizSelection as? ResumeQuizRoute)?.quizSelection

/**
 * Adds a from factory to TimeOfDay's companion that forwards to fromDateTime, so
 * TimeOfDay.from(now) reads like java.time's factories.
 */
fun TimeOfDay.Companion.from(dateTime: LocalDateTime): TimeOfDay = fromDateTime(dateTime)

/** The title of a quiz of this mode, as the resume prompt names it. */
fun ExamType.getTitle(): Int = when (this) {
    ExamType.QOTD -> R.string.quiz_title_qotd
    ExamType.QUICK_10 -> R.string.quiz_title_quick_10
    ExamType.TIMED -> R.string.quiz_title_timed
    // Paired modes share one title: MISSED and MISSED_QUESTIONS both give the missed-questions
    // title. Any mode not listed gets the generic quiz title.
    ExamType.MISSED, ExamType.MISSED_QUESTIONS -> R.string.quiz_title_missed_questions
    ExamType.WEAKEST_SUBJECT, ExamType.WEAK_SUBJECT_NEW -> R.string.quiz_title_weakest_subject
    ExamType.BUILD_YOUR_OWN, ExamType.BYO_QUIZ -> R.string.quiz_title_build_your_own
    ExamType.MOCK_EXAM -> R.string.quiz_title_mock_exam
    ExamType.LEVEL_UP -> R.string.quiz_title_level_up
    else -> R.string.quiz_title_quiz
}

/**
 * Logs the event under a fixed name with the tap label. The mode attribute is the value's
 * toString, so any value is accepted, and its toString decides what is recorded.
 */
fun AnalyticsTracker.trackStudyCardClick(mode: Any) =
    event("Study Card Tapped", "tap", mapOf("mode" to mode.toString()))

/** The user's record as the presenter's Intercom update reads it. */
val UserDataStore.user: ParseUser? get() = currentUser
val UserDataStore.examMetadata: UserExamMetadata? get() = userExamMetadata
val UserDataStore.quizzes: List<Quiz> get() = questions
/**
 * questions() returns activeQuestions, while the quizzes property returns the questions field, so
 * the two names read different fields.
 */
fun UserDataStore.questions() = activeQuestions
val UserDataStore.subscriptions get() = purchasedExams
val UserExamMetadata.examDate: ParseDate? get() = scheduledExamDate
/**
 * dateTime returns the ParseDate's iso field, which is already a LocalDateTime.
 */
val ParseDate.dateTime: LocalDateTime get() = iso
val CompositeKey.version get() = examVersion
fun app.account2.ExamPreferences.currentExam(): ExamData? = loadExamData()

/**
 * The local date-time is read in the device's current time zone. In a zone at UTC+2, the result is
 * 7200 seconds less than for the same local time read as UTC. A time skipped by a daylight-saving
 * gap is moved forward by the gap's length first.
 */
fun epochSeconds(dateTime: LocalDateTime): Long = dateTime.atZone(ZoneId.systemDefault()).toEpochSecond()
