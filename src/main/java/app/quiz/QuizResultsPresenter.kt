/*
 * Wires the quiz results screen's taps and data streams into one reducer loop and sends the
 * results back to the view. Button taps, data-store streams and quiz answers are each mapped to
 * actions and merged. Each action is then paired with the latest state and passed through
 * QuizResultsReducer, and consecutive equal states are dropped before setState. View states are
 * rendered, and tap events are handed to the navigator, on the main thread. Every subscription
 * goes into one CompositeDisposable, so disposing it stops all of the screen's wiring.
 */
package app.quiz

import com.jakewharton.rxbinding4.view.clicks
import com.cyriro.android.quizresults.QuizResultsFragment

import app.base.AsyncBinder
import app.ralrotec.RalroTecLauncher as RalroTecBottomSheetUtil
import app.referrals.ReferralsSheetUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class QuizResultsPresenter(
    private val view: QuizResultsFragment,
    private val navigator: QuizResultsRootNavigator,
    private val referralsSheetUtil: ReferralsSheetUtil,
    private val ralroTecBottomSheetUtil: RalroTecBottomSheetUtil
) : AsyncBinder<QuizResultsViewModel>() {

    /**
     * Called with binding already set, since every binding access here is forced with !!, and a
     * null binding throws at once.
     */
    override fun createDisposable(viewModel: QuizResultsViewModel): CompositeDisposable {
        val disposables = CompositeDisposable()

        // Observables
        val onGotItTapped = view.binding!!.gotItCard.onActionTapped
        // Question taps come from the list adapter rather than the binding, so the adapter must
        // exist before this runs.
        val onQuestionTapped = view.adapter.onQuestionTapped
        val onRetakeTapped = view.binding!!.retakeQuizButton.clicks()

        val onReferralCardActionTapped = view.binding!!.referralCard.onActionTapped
        val onReferralCardDismissTapped = view.binding!!.referralCard.onDismissTapped

        // Actions
        val dataStore = viewModel.dataStore
        // The state is paired in only so that metrics are held back until the state has emitted
        // once. The state value itself is discarded.
        val metricsActions = dataStore.globalQuestionMetrics
            .withLatestFrom(viewModel.state) { metrics, _ -> SetGlobalQuestionMetrics(metrics) }
        val gotItActions = onGotItTapped.map { viewModel.onGotItTapped() }
        // Emits only after all three sources have emitted at least once. After that, it recomputes
        // whenever any one of them changes.
        val questionsAndAnswersActions = Observable.combineLatest(
            viewModel.quizSession.answers,
            dataStore.questions,
            dataStore.hasPremiumAccess
        ) { answers, questions, hasPremiumAccess ->
            viewModel.toQuestionsAndAnswers(answers, questions, hasPremiumAccess)
        }
        // Both tap sources become SetTapEvent actions, so the latest tap is kept in state rather
        // than handled here directly.
        val tapEventActions = Observable.merge(
            onQuestionTapped.map { QuestionTapped(it) },
            onRetakeTapped.map { RetakeQuizTapped }
        )
            .filter { it != NoTapEvent }
            .map { SetTapEvent(it) }
        val premiumAccessActions = dataStore.hasPremiumAccess.map { SetPremiumAccess(it) }
        // Tapping the referral card action is reported before the card is dismissed
        val referralCardActions = Observable.merge(
            onReferralCardActionTapped.doOnNext(QuizResultsReducer(viewModel)),
            onReferralCardDismissTapped
        ).map { DismissReferralCard }

        // All actions are reduced into the view model's state
        disposables.add(
            Observable.merge(
                listOf(
                    metricsActions,
                    gotItActions,
                    questionsAndAnswersActions,
                    tapEventActions,
                    premiumAccessActions,
                    referralCardActions
                )
            )
                .withLatestFrom(viewModel.state, QuizResultsReducer(viewModel))
                .distinctUntilChanged()
                .subscribe { viewModel.setState(it) }
        )

        // Subscriptions
        disposables.add(
            viewModel.viewStates.observeOn(AndroidSchedulers.mainThread()).subscribe { view.render(it) }
        )

        // Tap events are routed only through state, so a tap reaches the navigator only after the
        // reducer has stored it.
        disposables.add(
            viewModel.tapEvents.observeOn(AndroidSchedulers.mainThread()).subscribe { navigator.navigate(it) }
        )

        // close results
        disposables.add(
            view.binding!!.close.clicks().observeOn(AndroidSchedulers.mainThread()).subscribe {
                navigator.dismissAndTrySendingTodaysQuestion()
            }
        )

        // This is a second subscription to the same action stream. Besides the report-and-dismiss
        // path above, each tap also opens the referrals sheet.
        disposables.add(
            view.binding!!.referralCard.onActionTapped.observeOn(AndroidSchedulers.mainThread()).subscribe {
                referralsSheetUtil.showReferralsSheetOfferForDialog(navigator.get())
            }
        )

        return disposables
    }
}
