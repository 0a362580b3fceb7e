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
import com.cyriro.android.base.SimpleDialogFragment.ButtonConfig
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
 * screen's taps to the view model, and carries out its navigation: the result screens and
 * closing through the navigator, the paywall through the choose-plan sheet, and the submit and
 * quit questions as dialogs whose buttons (the ids TakeQuizActions reads) answer the view model.
 * The quiz clock ticks while the screen is resumed; leaving the screen keeps the unfinished quiz
 * to resume. Written from its callers (the fragment component's constructor call, ActionHandler,
 * ShareQuizHandler).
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
        val binding = view.binding!!
        // The quiz starts once; a view made again (the view model kept) only binds anew.
        if (viewModel.currentState().takeQuizLoadingState == QuizStatus.Initial) {
            viewModel.start()
        }
        disposables.add(viewModel.states.observeOn(AndroidSchedulers.mainThread()).subscribe { render(it) })
        binding.composeView.setContent { QuizQuestionPage(pageState.value, viewModel) }
        disposables.add(
            viewModel.effectSource.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
                .subscribe { navigate(it, viewModel) }
        )
        disposables.add(binding.nextIcon.clicks().subscribe { viewModel.onNextTapped() })
        disposables.add(binding.previousIcon.clicks().subscribe { viewModel.onPreviousTapped() })
        disposables.add(binding.flagIcon.clicks().subscribe { viewModel.onFlagTapped() })
        // The footer's submit button (the layout's, which the binding does not hold).
        disposables.add(binding.root.findViewById<View>(R.id.take_quiz_submit).clicks().subscribe { viewModel.onSubmitTapped() })
        // The back button and the system back press (PlanBackPressCallback) ask to quit; a review has
        // nothing to quit (the view model answers None) and closes.
        disposables.add(Observable.merge(binding.backButton.clicks(), view.backPressCallback.events).subscribe {
            if (viewModel.currentState().params.reviewMode) navigator.close() else viewModel.onQuitTapped()
        })
        // The question grid opens from the header and closes from its own button (CloseTappedListener).
        disposables.add(binding.bookmarkIcon.clicks().subscribe { binding.gridSheet.visibility = View.VISIBLE })
        disposables.add(view.progressState.subscribe { binding.gridSheet.visibility = View.GONE })
        disposables.add(binding.gridSheet.onTabSelected.subscribe { viewModel.onGridTabSelected(it) })
        disposables.add(binding.gridSheet.onQuestionTapped.subscribe {
            binding.gridSheet.visibility = View.GONE
            viewModel.onQuestionSelected(it)
        })
        // The answer button closes the full-size image.
        disposables.add(binding.answerButton.clicks().subscribe { view.fadeOutCard() })
        disposables.add(simpleDialogUtil.observeButtonClicks(R.id.dialog_submit_quiz).subscribe { viewModel.onSubmitConfirmed() })
        disposables.add(simpleDialogUtil.observeButtonClicks(R.id.dialog_quit_quiz).subscribe { viewModel.onQuitConfirmed() })
        return disposables
    }

    /** The quiz clock: one tick a second while the screen is resumed. */
    override fun createResumeDisposable(viewModel: ViewModel): Disposable {
        viewModel as TakeQuizViewModel
        return Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe { viewModel.onTimerTick() }
    }

    /** Leaving the screen for good keeps the unfinished quiz to resume; a view made again does not. */
    override fun disposePending(viewModel: ViewModel) {
        super.disposePending(viewModel)
        if (view.isRemoving || view.requireActivity().isFinishing) {
            (viewModel as TakeQuizViewModel).onLeave()
        }
    }

    private fun render(state: TakeQuizViewState) {
        val binding = view.binding ?: return
        pageState.value = state
        val header = state.headerState
        val timer = header.timerState
        binding.counterText.visibility = if (timer != null) View.VISIBLE else View.GONE
        binding.closeIcon.visibility = if (timer != null) View.VISIBLE else View.GONE
        if (timer != null) {
            binding.counterText.text = timer.text
        }
        val reviewTitle = header.reviewTitle
        binding.toolbar.visibility = if (reviewTitle != null) View.VISIBLE else View.GONE
        binding.toolbar.title = reviewTitle?.titleText
        binding.titleText.text = reviewTitle?.questionNumberText?.text
        binding.pageIndicator.viewStates = state.questionViewStates.filterIsInstance<QuizQuestionViewState>()
        binding.pageIndicator.selectedIndex = state.viewPagerCurrentItem
        binding.pageIndicator.pageCount = state.questionViewStates.size
        binding.gridSheet.bindViewState(state.questionGridSheetViewState)
    }

    private fun navigate(navigation: TakeQuizNavigation, viewModel: TakeQuizViewModel) {
        when (navigation) {
            TakeQuizNavigation.None -> Unit
            // The break screen is not in the tree.
            TakeQuizNavigation.ShowBreak -> Unit
            TakeQuizNavigation.Close -> navigator.close()
            // A mock exam whose time is up is handed in as it stands.
            TakeQuizNavigation.DraleLorTimeExpired -> viewModel.onSubmitConfirmed()
            TakeQuizNavigation.ConfirmDraleLorSubmission -> {
                val quiz = viewModel.currentState().quiz
                showSubmitDialog(quiz.unansweredCount())
            }
            is TakeQuizNavigation.ShowIncompleteQuizDialog -> showSubmitDialog(navigation.unansweredCount)
            is TakeQuizNavigation.ShowQuitQuizDialog -> showQuitDialog(navigation.unansweredCount)
            is TakeQuizNavigation.ShowQuitTimedQuizDialog -> showQuitDialog(navigation.unansweredCount)
            is TakeQuizNavigation.ShowSelectSubscription -> choosePlanSheetUtil.showChoosePlan(navigation.params)
            is TakeQuizNavigation.GoToQuizResults -> navigator.goToQuizResults(navigation.quiz)
            is TakeQuizNavigation.GoToDraleLorScoringScreen -> navigator.goToDraleLorScoring(navigation.quiz)
            is TakeQuizNavigation.GoToLevelUpScoringScreen -> navigator.goToLevelUpScoring(navigation.quiz)
        }
    }

    private fun showSubmitDialog(unansweredCount: Int) {
        val message = resources.getQuantityString(R.plurals.dialog_you_have_x_unanswered, unansweredCount, unansweredCount)
        simpleDialogUtil.showDialog(
            R.string.dialog_incomplete_quiz_title,
            message,
            arrayOf(
                ButtonConfig(R.id.dialog_submit_quiz, R.string.take_quiz_submit, PRIMARY_STYLE, PRIMARY_TEXT, null),
                ButtonConfig(R.id.dialog_keep_going, R.string.go_back_dialog_btn, SECONDARY_STYLE, SECONDARY_TEXT, null)
            ),
            false
        )
    }

    private fun showQuitDialog(unansweredCount: Int) {
        val message = resources.getQuantityString(R.plurals.dialog_you_have_x_unanswered, unansweredCount, unansweredCount)
        simpleDialogUtil.showDialog(
            R.string.quit_for_now_dialog_title,
            message,
            arrayOf(
                ButtonConfig(R.id.dialog_quit_quiz, R.string.quit_dialog_btn, PRIMARY_STYLE, PRIMARY_TEXT, null),
                ButtonConfig(R.id.dialog_quit_dismiss, R.string.go_back_dialog_btn, SECONDARY_STYLE, SECONDARY_TEXT, null)
            ),
            false
        )
    }

    private companion object {
        // The dialog buttons' themes and text colours, as QuizSubmissionFailureHandler gives them.
        const val PRIMARY_STYLE = 2132083109
        const val SECONDARY_STYLE = 2132083110
        const val PRIMARY_TEXT = 2131099780
        const val SECONDARY_TEXT = 2131099782
    }
}
