/*
 * Wires a stats screen's reactive streams. On creation it reduces account, exam, quiz, answer,
 * subject, date-picker, dialog and collapse events into one deduplicated state stream, and routes
 * view states, navigation events, list clicks, widget taps and exam-date clicks to their consumers
 * on the main thread. On resume it feeds today's date and exam-date changes through a second
 * reduction and listens to the event bus. Each method returns its subscriptions in one
 * CompositeDisposable so they can be disposed together.
 */
package app.quizhistory.row

import app.screens.AnalyticsTracker
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.base.BaseBinder
import app.chooseplan.billing.ChoosePlanController
import com.jakewharton.rxbinding4.view.clicks
import com.cyriro.android.R
import databinding.FragmentStatsBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import reactive.ActionWrapper
import sheets.PlanSheetConsumer
import app.common2.BrowserUtil
import util.CalendarDate
import app.common2.DatePickerDialogHelper
import app.common2.SimpleDialogUtil

class StatsTabPresenter(
    private val view: StatsFragment,
    val navigator: ReviewRepository,
    private val analytics: AnalyticsTracker,
    val resources: Resources,
    val datePickerDialogUtil: DatePickerDialogHelper,
    val simpleDialogUtil: SimpleDialogUtil,
    private val choosePlanSheetUtil: ChoosePlanController,
    val browserUtil: BrowserUtil,
) : BaseBinder() {

    /**
     * The cast throws ClassCastException for any other ViewModel type and smart-casts the rest of
     * the method to StatsViewModel.
     */
    override fun createDisposable(viewModel: ViewModel): CompositeDisposable {
        viewModel as StatsViewModel
        val disposable = CompositeDisposable()

        val dialogDismissEvents = simpleDialogUtil.dismissEvent
        val datePickerSelections = datePickerDialogUtil.dateSelected
        val studyActivityCollapsedEvents = view.studyActivityCollapsed

        val repository = viewModel.studyRepository
        // quizStats first emits once both quizzes and answers have emitted, then again on each
        // change of either. The merge below shares quizStats between the stats and subject-score
        // inputs. scan folds every mapped change into the state through ResultHolder, starting
        // from viewModel.initialState and emitting that seed first. distinctUntilChanged drops
        // consecutive equal results before ActionDispatcher receives them.
        val quizStats = Observable.combineLatest(
            repository.quizzesRelay,
            repository.answersRelay,
            StateMapper.combineStats,
        )

        // all state changes are reduced into a single view state
        disposable.add(
            Observable.merge(
                listOf(
                    viewModel.accountRepository.changes.map(StateMapper.accountChanged),
                    repository.selectedExamStateRelay.map(StateMapper.selectedExamChanged),
                    repository.quizzesRelay.map(StateMapper.quizzesChanged),
                    quizStats.map(StateMapper.statsChanged),
                    repository.answersRelay.map(StateMapper.answersChanged),
                    Observable.combineLatest(
                        quizStats,
                        repository.subjectsRelay,
                        StateMapper.combineSubjectScores,
                    ),
                    datePickerSelections.flatMap(StateProvider(viewModel, 0), Int.MAX_VALUE)
                        .map(StateMapper.examDateChanged),

                    // dialog is dismissed
                    dialogDismissEvents.map(StateMapper.dialogDismissed),

                    // study activity is collapsed
                    studyActivityCollapsedEvents.map(StateMapper.studyActivityCollapsed),
                )
            )
                .scan(viewModel.initialState, ResultHolder(viewModel, 1))
                .distinctUntilChanged()
                .subscribe(ActionDispatcher(viewModel, 1))
        )

        // View states are observed on the main thread before they reach the fragment.
        disposable.add(
            viewModel.viewStates.observeOn(AndroidSchedulers.mainThread()).subscribe(ActionWrapper(27, view))
        )
        disposable.add(
            viewModel.navigationEvents.observeOn(AndroidSchedulers.mainThread())
                .subscribe(StatsEffectConsumer(this, 0))
        )
        // List clicks go to QuizNavigationConsumer together with this presenter, on the main
        // thread.
        disposable.add(
            view.adapter.clickEventsView.observeOn(AndroidSchedulers.mainThread())
                .subscribe(QuizNavigationConsumer(this, 1))
        )
        // A widget event (the upgrade row's tap) asks for the selected exam's plans.
        disposable.add(
            view.adapter.widgetEventsView.map(ChoosePlanStateHandler(viewModel, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlanSheetConsumer(2, choosePlanSheetUtil))
        )

        // binding!! throws NullPointerException if the fragment's binding is not set, and the cast
        // fails for any other binding type, so this method must run while the view is bound.
        val examDateButton = (view.binding!! as FragmentStatsBinding).examDateButton
        disposable.add(
            examDateButton.clicks().map(ResultHolder(viewModel, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActionWrapper(28, this))
        )

        return disposable
    }

    /**
     * clock.now() is read once per call, so both the today value and the days-until-exam mapping
     * use that single instant until the next resume builds new streams.
     */
    override fun createResumeDisposable(viewModel: ViewModel): Disposable {
        viewModel as StatsViewModel
        val disposable = CompositeDisposable()

        val time = viewModel.clock.now()
        val today = CalendarDate.fromDateTime(time)
        // This scan also starts from viewModel.initialState rather than from the state reached in
        // createDisposable. It folds the single today value and each exam-date change,
        // deduplicates consecutive results and dispatches them.
        disposable.add(
            Observable.merge(
                Observable.just(StatsStateWrapper(today)),
                viewModel.studyRepository.examDateRelay.map(DaysUntilExamMapper(time))
            )
                .scan(viewModel.initialState, ResultHolder(viewModel, 2))
                .distinctUntilChanged()
                .subscribe(ActionDispatcher(viewModel, 2))
        )
        disposable.add(
            viewModel.eventBus.events.observeOn(AndroidSchedulers.mainThread())
                .subscribe(StatsEffectConsumer(this, 1))
        )
        return disposable
    }

    /**
     * Runs the base resume binding first, then records a "Stats Tab" screen view on every call.
     */
    override fun bindResume(viewModel: ViewModel) {
        viewModel as StatsViewModel
        super.bindResume(viewModel)
        analytics.trackScreenView("Stats Tab")
    }

}
