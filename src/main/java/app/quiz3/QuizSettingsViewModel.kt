/*
 * Extensions that adapt ConfigureByoQuizViewModel to the settings sheet's presenter. bindInputs
 * turns each input stream into an update object and folds it into the current state through
 * applyUpdate and setState. It returns one disposable that ends all of this. Every update
 * recomputes filteredQuestions from the changed state. navigationEvents emits only the first
 * StartQuiz result and then completes, so later ones never reach that subscriber.
 */
package app.quiz3

import app.account2.SubjectCheckedState
import app.core.model.BackupMode
import app.core.model.ExplanationTiming
import app.ralrotec.ByoRalroTecResult
import com.cyriro.android.widget.selectsubjects.SelectSubjectsWidget
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/*
 * The build-your-own sheet's view model as QuizSettingsFragment and QuizSettingsPresenter name it:
 * ConfigureByoQuizViewModel, with the sheet's inputs folded into its state through
 * ConfigureByoQuizMapper's steps.
 */
typealias QuizSettingsViewModel = ConfigureByoQuizViewModel

/** What the presenter renders: the view state, whose start button is enabled when a quiz can start. */
val ConfigureByoQuizViewModel.screenStates: Observable<ConfigureByoQuizViewState> get() = viewStates

/**
 * Only a rename of startQuizButtonIsEnabled.
 */
val ConfigureByoQuizViewState.canStartQuiz: Boolean get() = startQuizButtonIsEnabled

/** The quiz the user starts: the sheet hands it to the study tab. */
val ConfigureByoQuizViewModel.navigationEvents: Observable<ByoRalroTecResult>
    get() = actions.ofType(StartQuiz::class.java).map { it.result }.take(1)

/**
 * Folds the sheet's inputs into the state: the subjects header (filter toggle), a subject's and
 * the select-all check boxes, the answer and submit modes, the four question-type filters, the
 * quiz size and the start button. The first start only reveals the quiz options.
 */
fun ConfigureByoQuizViewModel.bindInputs(
    headerTaps: Observable<Unit>,
    subjectChecks: Observable<SubjectCheckedState>,
    selectAllChecks: Observable<Int>,
    showAnswersInstantly: Observable<Boolean>,
    submitAfterQuiz: Observable<Boolean>,
    includeNew: Observable<Boolean>,
    includeAnswered: Observable<Boolean>,
    includeMissed: Observable<Boolean>,
    includeFlagged: Observable<Boolean>,
    quizSize: Observable<Float>,
    startClicks: Observable<Unit>
): Disposable {
    // mergeArray passes events on in arrival order. Each reducer and mapper reads the view model's
    // state as it stands when its event arrives, and an error from any input ends the merged
    // stream.
    val updates = Observable.mergeArray(
        headerTaps.map { ConfigureByoQuizMapper.filterToggleReducer.combine(it, state) },
        subjectChecks.map { ConfigureByoQuizMapper.subjectCheckedReducer.combine(it, state) },
        selectAllChecks.map { ConfigureByoQuizMapper.subjectSelectionReducer.combine(it, state) },
        showAnswersInstantly.map {
            // Each boolean becomes an update object here; the state changes only later, in the
            // subscriber.
            ConfigureByoQuizMapper.showAnswersModeWrapper.apply(if (it) ExplanationTiming.AS_I_GO else ExplanationTiming.AT_THE_END)
        },
        submitAfterQuiz.map {
            ConfigureByoQuizMapper.submitAnswersModeWrapper.apply(if (it) BackupMode.MANUAL else BackupMode.AUTOMATIC)
        },
        includeNew.map { ConfigureByoQuizMapper.includeNewMapper.apply(it) },
        includeAnswered.map { ConfigureByoQuizMapper.includeAnsweredMapper.apply(it) },
        includeMissed.map { ConfigureByoQuizMapper.includeMissedMapper.apply(it) },
        includeFlagged.map { ConfigureByoQuizMapper.includeFlaggedMapper.apply(it) },
        quizSize.map { ConfigureByoQuizMapper.sliderValueMapper.apply(it) },
        startClicks.map { ConfigureByoQuizMapper.startClickMapper.apply(it) }
    )
    // Disposing the returned value stops both subscriptions together. Neither subscribe passes an
    // error handler, so an upstream error goes to RxJava's global error handler.
    return CompositeDisposable(
        updates.subscribe { setState(applyUpdate(state, it)) },
        // the first start reveals the quiz options; the next one starts the quiz
        actions.ofType(ShowQuizOptions::class.java).subscribe {
            // This copies the state directly, bypassing applyUpdate, so filteredQuestions keeps
            // its previous value.
            setState(state.copy(quizOptionsShown = true, startClicked = false))
        }
    )
}

/** One change of ConfigureByoQuizUpdates applied to the state; the filtered questions follow the subjects and filters. */
fun ConfigureByoQuizViewModel.applyUpdate(state: ConfigureByoQuizState, update: Any): ConfigureByoQuizState {
    // An unknown update object falls to else and leaves the fields as they were, yet still
    // triggers the recomputation below.
    val changed = when (update) {
        is UpdateFilterIsEnabled -> state.copy(filterIsEnabled = update.filterIsEnabled)
        is UpdateSelectedSubjects -> state.copy(
            selectedSubjects = update.selectedSubjects,
            questionGroups = quizQuestionBank.groupQuestions(update.selectedSubjects.toList())
        )
        is UpdateShowAnswersMode -> state.copy(showAnswersMode = update.showAnswersMode)
        is UpdateSubmitAnswersMode -> state.copy(submitAnswersMode = update.submitAnswersMode)
        is UpdateIncludeNew -> state.copy(includeNew = update.includeNew)
        is UpdateIncludeAnswered -> state.copy(includeAnswered = update.includeAnswered)
        is UpdateIncludeMissed -> state.copy(includeMissed = update.includeMissed)
        is UpdateIncludeFlagged -> state.copy(includeFlagged = update.includeFlagged)
        is UpdateQuizSize -> state.copy(quizSize = update.quizSize)
        is UpdateStartClicked -> state.copy(startClicked = update.startClicked)
        is UpdateQuizOptionsShown -> state.copy(quizOptionsShown = update.quizOptionsShown)
        else -> state
    }
    // The mapper sees the already changed state, so a subject or filter change shows at once. If
    // it returns anything but UpdateFilteredQuestions, the cast throws ClassCastException.
    val filtered = ConfigureByoQuizMapper.filteredQuestionsMapper.apply(changed) as UpdateFilteredQuestions
    // For example, unchecking includeNew gives a copy with includeNew false whose
    // filteredQuestions was computed from that same copy.
    return changed.copy(filteredQuestions = filtered.filteredQuestions)
}

/** The subjects widget's streams under the property names the presenter reads. */
val SelectSubjectsWidget.onHeaderTapped: Observable<Unit> get() = getOnHeaderTapped()
/**
 * These are computed properties: every read calls the widget's getter anew.
 */
val SelectSubjectsWidget.onSubjectCheckedChange: Observable<SubjectCheckedState> get() = getOnSubjectCheckedChange()
val SelectSubjectsWidget.selectAllSubjectsCheckedStateChanged: Observable<Int> get() = getSelectAllSubjectsCheckedStateChanged()
