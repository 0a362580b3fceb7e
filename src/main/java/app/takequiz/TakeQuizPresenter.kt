/*
 * Wires TakeQuizViewModel to the fragment's views for one view lifetime. createDisposable
 * subscribes to view states and navigation effects on the main thread and turns every click stream
 * into a view-model call, all gathered in one CompositeDisposable returned to BaseBinder. Each
 * state goes to render, which sets the header, page indicator, grid sheet and share button
 * directly and stores the state in a Compose state holder that the question page reads. Navigation
 * effects pass through navigate, which forwards them to ActionHandler as QuizEvents with the
 * quiz's current answered and total counts. A separate resume-scoped subscription drives the
 * one-second timer.
 */
package app.takequiz

import android.content.res.Resources
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.base.BaseBinder
import app.chooseplan.billing.ChoosePlanController
import app.common2.SimpleDialogUtil
import app.screens.AnalyticsTracker
import com.cyriro.android.R
import app.core.model.ExamType
import com.cyriro.android.takequiz.TakeQuizFragment
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import quiz.state.QuizQuestionViewState
import java.util.concurrent.TimeUnit

/**
 * Binds the quiz screen to TakeQuizViewModel: starts the quiz, renders the header (timer, review
 * title, page dots) and the question page (QuizQuestionPage in the ComposeView), sends the
 * screen's taps to the view model, and hands its navigation to ActionHandler (the result screens,
 * closing, the paywall, and the submit and quit questions as dialogs whose buttons, the ids
 * TakeQuizActions reads, answer the view model).
 * The quiz clock ticks while the screen is resumed; leaving the screen keeps the unfinished quiz
 * to resume. Written from its callers (the fragment component's constructor call, ActionHandler,
 * ShareQuizHandler); the question of the day's share button hands on to ShareQuizHandler.
 */
class TakeQuizPresenter(
    val view: TakeQuizFragment,
    val navigator: QuizNavigator,
    val simpleDialogUtil: SimpleDialogUtil,
    val choosePlanSheetUtil: ChoosePlanController,
    val resources: Resources,
    val analytics: AnalyticsTracker
) : BaseBinder() {

    /** The last view state, read by the question page in the ComposeView. */
    private val pageState = mutableStateOf<TakeQuizViewState?>(null)

    override fun createDisposable(viewModel: ViewModel): Disposable {
        viewModel as TakeQuizViewModel
        val disposables = CompositeDisposable()
        // The fragment's binding must exist when binding runs; otherwise the !! throws.
        val binding = view.binding!!
        // The quiz starts once; a view made again (the view model kept) only binds anew.
        if (viewModel.currentState().takeQuizLoadingState == QuizStatus.Initial) {
            viewModel.start()
        }
        // States are observed on the main thread because render touches views and Compose state.
        disposables.add(viewModel.states.observeOn(AndroidSchedulers.mainThread()).subscribe { render(it) })
        // The page reads pageState.value, so each write in render recomposes it without setting
        // the content again.
        binding.composeView.setContent { QuizQuestionPage(pageState.value, viewModel) }
        // distinctUntilChanged drops an effect equal to the one before it, comparing data-class
        // effects by value, so the same dialog or screen effect twice in a row is handled once.
        disposables.add(
            viewModel.effectSource.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
                .subscribe { navigate(it, viewModel) }
        )
        disposables.add(binding.nextIcon.clicks().subscribe { viewModel.onNextTapped() })
        disposables.add(binding.previousIcon.clicks().subscribe { viewModel.onPreviousTapped() })
        disposables.add(binding.flagIcon.clicks().subscribe { viewModel.onFlagTapped() })
        // The footer's submit button (the layout's, which the binding does not hold).
        disposables.add(binding.root.findViewById<View>(R.id.take_quiz_submit).clicks().subscribe { viewModel.onSubmitTapped() })
        // The question of the day's share button (the layout's, which the binding does not hold).
        disposables.add(binding.root.findViewById<View>(R.id.take_quiz_qotd_share).clicks().subscribe(ShareQuizHandler(this, viewModel)))
        // The back button and the system back press (PlanBackPressCallback) ask to quit; a review has
        // nothing to quit (the view model answers None) and closes.
        disposables.add(Observable.merge(binding.backButton.clicks(), view.backPressCallback.events).subscribe {
            // Review mode is read from the state at tap time, not when the subscription is made.
            if (viewModel.currentState().params.reviewMode) navigator.close() else viewModel.onQuitTapped()
        })
        // The question grid opens from the header and closes from its own button (CloseTappedListener).
        disposables.add(binding.bookmarkIcon.clicks().subscribe { binding.gridSheet.visibility = View.VISIBLE })
        // Any progressState emission hides the grid sheet, whatever value it carries.
        disposables.add(view.progressState.subscribe { binding.gridSheet.visibility = View.GONE })
        disposables.add(binding.gridSheet.onTabSelected.subscribe { viewModel.onGridTabSelected(it) })
        disposables.add(binding.gridSheet.onQuestionTapped.subscribe {
            // The sheet is hidden before the view model moves to the tapped question.
            binding.gridSheet.visibility = View.GONE
            viewModel.onQuestionSelected(it)
        })
        // The answer button closes the full-size image.
        disposables.add(binding.answerButton.clicks().subscribe { view.fadeOutCard() })
        // The dialogs' buttons that submit (the incomplete quiz's, the quit dialog's with a subtitle, the locked
        // answer's OK and the congratulations'), and the quit dialog's quit.
        for (submitId in intArrayOf(R.id.dialog_submit_quiz, R.id.positive_button_with_subtitle, 2131362586, 2131362588)) {
            // All four buttons lead to the same submit confirmation, so each ends the quiz the
            // same way.
            disposables.add(simpleDialogUtil.observeButtonClicks(submitId).subscribe { viewModel.onSubmitConfirmed() })
        }
        // The plain positive button confirms quitting, unlike positive_button_with_subtitle, which
        // submits.
        disposables.add(simpleDialogUtil.observeButtonClicks(R.id.positive_button).subscribe { viewModel.onQuitConfirmed() })
        return disposables
    }

    /** The quiz clock: one tick a second while the screen is resumed. */
    override fun createResumeDisposable(viewModel: ViewModel): Disposable {
        viewModel as TakeQuizViewModel
        // interval first fires one second after subscribing, so resuming does not tick at once,
        // and ticking stops when this disposable is disposed.
        return Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe { viewModel.onTimerTick() }
    }

    /** Leaving the screen for good keeps the unfinished quiz to resume; a view made again does not. */
    override fun disposePending(viewModel: ViewModel) {
        super.disposePending(viewModel)
        // A removal and a finishing activity both mean a real exit; on a configuration change
        // neither is true, so onLeave is skipped.
        if (view.isRemoving || view.requireActivity().isFinishing) {
            (viewModel as TakeQuizViewModel).onLeave()
        }
    }

    private fun render(state: TakeQuizViewState) {
        // A state can arrive after the view is gone; a null binding ends render without touching
        // any views.
        val binding = view.binding ?: return
        pageState.value = state
        // The selectors return untyped values. The casts to HeaderState, and to FooterState below,
        // throw if a selector returns anything else.
        val header = ViewStateFieldExtractor.TEXT_SELECTOR(state) as HeaderState
        val timer = header.timerState
        // The counter and the close icon are shown together, only when the header has a timer
        // state.
        binding.counterText.visibility = if (timer != null) View.VISIBLE else View.GONE
        binding.closeIcon.visibility = if (timer != null) View.VISIBLE else View.GONE
        if (timer != null) {
            binding.counterText.text = timer.text
        }
        val reviewTitle = header.reviewTitle
        binding.toolbar.visibility = if (reviewTitle != null) View.VISIBLE else View.GONE
        // A null reviewTitle also clears both title texts, not just the toolbar's visibility.
        binding.toolbar.title = reviewTitle?.titleText
        binding.titleText.text = reviewTitle?.questionNumberText?.text
        // Only QuizQuestionViewState pages go to the indicator's view states, but pageCount uses
        // the full list. For example, 9 question pages and 1 other page give a count of 10.
        binding.pageIndicator.viewStates = state.questionViewStates.filterIsInstance<QuizQuestionViewState>()
        binding.pageIndicator.selectedIndex = state.viewPagerCurrentItem
        binding.pageIndicator.pageCount = state.questionViewStates.size
        binding.gridSheet.bindViewState(state.questionGridSheetViewState)
        // The question of the day's footer: its share button, shown on a question of the day started today.
        val qotdFooter = (ViewStateFieldExtractor.TEXT_COLOR_SELECTOR(state) as FooterState).qotdFooter
        // The button is looked up by id on every render, since the binding holds no field for it.
        val share = binding.root.findViewById<View>(R.id.take_quiz_qotd_share)
        share.visibility = if (qotdFooter != null) View.VISIBLE else View.GONE
        // The button is enabled only when the footer exists and its isEnabled is true; a null
        // footer gives false.
        share.isEnabled = qotdFooter?.isEnabled == true
    }

    /** The quiz's navigation and dialogs: ActionHandler (mode 0) carries them out, as the QuizEvents it takes. */
    private val actionHandler = ActionHandler(this, 0)

    private fun navigate(navigation: TakeQuizNavigation, viewModel: TakeQuizViewModel) {
        // For example, a quiz with 7 of 10 questions answered gives answered 7 and total 10 for
        // every dialog below.
        val quiz = viewModel.currentState().quiz
        val answered = quiz.countAnsweredQuestions()
        val total = quiz.questionSerials.size
        when (navigation) {
            // None and ShowBreak do nothing.
            TakeQuizNavigation.None -> Unit
            // The break screen is not in the tree.
            TakeQuizNavigation.ShowBreak -> Unit
            TakeQuizNavigation.Close -> actionHandler.accept(NavigateBack)
            // A mock exam whose time is up is handed in as it stands.
            TakeQuizNavigation.DraleLorTimeExpired -> viewModel.onSubmitConfirmed()
            // A mock exam's submit confirmation reuses the incomplete-quiz dialog, with MOCK_EXAM
            // as its mode.
            TakeQuizNavigation.ConfirmDraleLorSubmission -> actionHandler.accept(ShowIncompleteQuizDialog(answered, total, ExamType.MOCK_EXAM))
            is TakeQuizNavigation.ShowIncompleteQuizDialog -> actionHandler.accept(ShowIncompleteQuizDialog(answered, total, navigation.mode))
            is TakeQuizNavigation.ShowQuitQuizDialog -> actionHandler.accept(ShowQuitQuizDialog(answered, total, navigation.mode))
            is TakeQuizNavigation.ShowQuitTimedQuizDialog -> actionHandler.accept(ShowQuitQuizDialog(answered, total, quiz.mode))
            is TakeQuizNavigation.ShowSelectSubscription -> actionHandler.accept(ShowSelectSubscription(navigation.params))
            is TakeQuizNavigation.GoToQuizResults -> actionHandler.accept(GoToQuizResults(navigation.quiz))
            is TakeQuizNavigation.GoToDraleLorScoringScreen -> actionHandler.accept(GoToDraleLorScoringScreen(navigation.quiz))
            is TakeQuizNavigation.GoToLevelUpScoringScreen -> actionHandler.accept(GoToLevelUpScoringScreen(navigation.quiz))
        }
    }
}
