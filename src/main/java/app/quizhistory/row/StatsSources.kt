/*
 * Adapts the names the stats tab's presenter, adapter and helpers use to the view model,
 * datastore, dialog and binding members they stand for, mostly as extension properties that
 * forward one member on each read. It also holds three small Rx steps: DaysUntilExamMapper turns a
 * stored exam date into a SetDaysUntilExam action, StateProvider turns a picked date into the
 * scheduling states of a save, and StatsEffectConsumer forwards the passed-exam-date effect to
 * navigation. The StateMapper names pick which step each presenter stream is mapped with. Nothing
 * here keeps state of its own.
 */
package app.quizhistory.row

import account2.ExamDateFailed
import account2.ExamDateInProgress
import account2.ExamDateNone
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.account2.ExamPreferences
import app.account2.PreferenceStore
import app.account2.UserDataStore
import app.common2.BrowserUtil
import app.common2.SimpleDialogUtil
import app.databinding.ResultCardBinding
import app.databinding.SummaryCardHolder
import app.review.selectedExamStateRelay as premiumAccessUpdates
import app.ui.studyprogress.StudyProgressViewState
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.widget.BorderedCardView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

/*
 * Other names the stats tab's helpers use for parts of the view model and the datastore.
 */

/** The row holders' base is the one the plan lists use. */
typealias BaseViewHolder = app.chooseplan.billing.BaseViewHolder

/** ExamDateMapper reaches the app preferences through the datastore. */
internal val StatsViewModel.examDateHelper: UserDataStore
    get() = userDataStore

internal val UserDataStore.preferences: PreferenceStore
    get() = appPreferences

/** The presenter's reducer step (kinds 1 and 2) and exam-date tap mapping (kind 0). */
typealias ResultHolder = ExamDateMapper

/*
 * The names StatsTabPresenter and its adapter read, for the view model's, datastore's and bindings'
 * parts.
 */

/** The presenter's state step: each state it folds is set on the view model. */
typealias ActionDispatcher = ChoosePlanStateHandler

/** Where the tab's data comes from: the datastore. */
internal val StatsViewModel.studyRepository: UserDataStore
    get() = userDataStore

/** The selected exam's data, which the tab's header names. */
internal val StatsViewModel.accountRepository: ExamPreferences
    get() = examPreferences

internal val ExamPreferences.changes: Observable<ExamData>
    get() = selectedExamData

/** The quizzes taken on the selected exam. */
internal val UserDataStore.quizzesRelay: Observable<List<Quiz>>
    get() = questionsUpdates

/** The selected exam's question bank (the answers are scored against it). */
internal val UserDataStore.answersRelay: Observable<List<Question>>
    get() = examDataRelay.map { it.regularQuestions }

/** The community's answer counts of the questions. */
internal val UserDataStore.subjectsRelay: Observable<List<GlobalQuestionMetric>>
    get() = favoritesUpdates

/** Whether the selected exam is unlocked. */
internal val UserDataStore.selectedExamStateRelay: Observable<Boolean>
    get() = premiumAccessUpdates

internal val StatsViewModel.viewStates: Observable<StatsTabViewState>
    get() = states

/** The effects the states ask for; the plain state asks none. */
internal val StatsViewModel.navigationEvents: Observable<StatsTabEvent>
    get() = effectSource.filter { it !== NoStatsTabEvent }

/** Events the tab gets from outside its state: none are sent to it yet. */
internal val StatsViewModel.eventBus: StatsViewModel
    get() = this

/**
 * Observable.never() neither emits nor completes, so a stream merged with it goes on as if it were
 * absent and never ends because of it.
 */
internal val StatsViewModel.events: Observable<StatsTabEvent>
    get() = Observable.never()

/** The state step each stream of the presenter is mapped with. */
internal val StateMapper.Companion.accountChanged get() = SET_EXAM_DATA
/**
 * Each name reads one StateMapper constant, so a presenter stream mapped with a name gets that
 * constant's step; the names and constants pair only as listed here.
 */
internal val StateMapper.Companion.selectedExamChanged get() = SET_HAS_PREMIUM_ACCESS
internal val StateMapper.Companion.quizzesChanged get() = SET_QUIZZES
internal val StateMapper.Companion.answersChanged get() = SET_ALL_QUESTIONS
internal val StateMapper.Companion.statsChanged get() = SET_NON_MOCK_EXAM_ANSWERS
internal val StateMapper.Companion.combineSubjectScores get() = ON_ERROR
internal val StateMapper.Companion.examDateChanged get() = SET_SCHEDULED_EXAM_DATE_STATE
internal val StateMapper.Companion.dialogDismissed get() = CLEAR_SCHEDULED_EXAM_DATE
internal val StateMapper.Companion.studyActivityCollapsed get() = SET_STUDY_ACTIVITY_COLLAPSED

/** The latest answer to each question of the bank, from the quizzes (quizzes first, then the bank). */
internal val StateMapper.Companion.combineStats: BiFunction<Any, Any, Any>
    get() = BiFunction { quizzes, questions -> COMBINE_QUESTIONS_AND_QUIZZES.apply(questions, quizzes) }

/** The dialog closing: its dismissal. */
internal val SimpleDialogUtil.dismissEvent: Observable<Unit>
    get() = negativeClicks

/** The study activity card's collapsed state. */
internal val StatsFragment.studyActivityCollapsed: Observable<Boolean>
    get() = collapseRelay

internal val ResultCardBinding.examDateButton: View
    get() = actionButton

internal val QuizHistoryQuizRow.perfectScoreIsVisible: Boolean
    get() = perfectScoreIconIsVisible

internal val StudyProgressViewState.title: String
    get() = titleText

/** A stored exam date, as the days left to it from [now] (negative once it has passed). */
class DaysUntilExamMapper(private val now: LocalDateTime) : Function<LocalDateTime, ScreenAction> {
    /**
     * Days are counted between calendar dates, so the time of day is ignored: now at 23:00 on 10
     * June and an exam at 01:00 on 12 June give 2, and an exam on 9 June gives -1. now goes into
     * the action too, so reduce moves the state's clock and time of day along with the count.
     */
    override fun apply(examDate: LocalDateTime): ScreenAction =
        SetDaysUntilExam(ChronoUnit.DAYS.between(now.toLocalDate(), examDate.toLocalDate()).toInt(), now)
}

/**
 * The presenter's request steps: kind 0 saves a picked exam date on the server, as the scheduling
 * states it goes through (in progress, then none, or failed).
 */
class StateProvider(private val viewModel: StatsViewModel, private val kind: Int) : Function<Any, Observable<Any>> {
    /**
     * The value is cast to LocalDateTime before the save. The stream always starts with
     * ExamDateInProgress, then gives ExamDateNone for the update's result, or ExamDateFailed in
     * place of an error, after which it ends instead of passing the error on.
     */
    override fun apply(value: Any): Observable<Any> =
        viewModel.userDataStore.updateExamDate(value as LocalDateTime)
            .map<Any> { ExamDateNone }
            .toObservable()
            .startWithItem(ExamDateInProgress)
            .onErrorReturnItem(ExamDateFailed)
}

/** The effects of the tab's states: a passed exam date is said once before the picker opens. */
class StatsEffectConsumer(private val presenter: StatsTabPresenter, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        // Only NoExamDateResult is forwarded, to QuizNavigationConsumer with kind 0; every other
        // effect is dropped. Comparing against the object matches that single instance.
        if (value == NoExamDateResult) QuizNavigationConsumer(presenter, 0).accept(value)
    }
}

/** The views of a quiz history row (SummaryCardHolder's view form) under the adapter's names. */
internal val SummaryCardHolder.borderedCard get() = resourcesOrRoot as BorderedCardView
/**
 * Each view is a cast of a holder field, so these read correctly only for a holder bound to the
 * quiz history row's layout; on another layout the cast throws when the property is read.
 */
internal val SummaryCardHolder.perfectScoreIcon get() = repositoryOrTitleView as TextView
internal val SummaryCardHolder.qotdCorrectIcon get() = secondCardBindingOrFirstIcon as ImageView
internal val SummaryCardHolder.qotdIncorrectIcon get() = dateFormatterOrSecondIcon as ImageView
internal val SummaryCardHolder.qotdLockedIcon get() = firstTextOrThirdIcon as ImageView
internal val SummaryCardHolder.flagView get() = secondTextOrFourthIcon as ImageView
internal val SummaryCardHolder.subtitleView get() = imageLoaderOrFirstLabel as TextView
internal val SummaryCardHolder.quizTypeLabelLevelUp get() = cardBindingOrSecondLabel as TextView
internal val SummaryCardHolder.footerView get() = configOrThirdLabel as TextView

/** Where StatsActionConsumer opens links. */
internal val StatsTabPresenter.urlOpener: BrowserUtil
    get() = browserUtil

internal fun BrowserUtil.open(url: String) = openUrl(url)

internal fun SimpleDialogUtil.dismiss() = dismissDialog()
