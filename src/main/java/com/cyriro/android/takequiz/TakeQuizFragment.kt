/*
 * Hosts the quiz-taking screen. createBinding inflates the layout and resolves each required view,
 * stopping at the first missing one with an exception that names it. setupFragment then styles the
 * quiz bars, registers the back callback and attaches the grid sheet's close listener, so it must
 * run after the binding exists. applyTopInset moves the top views clear of the inset, and
 * fadeOutCard fades the sheet container out. The static subscribeTo turns a stream into
 * main-thread UI updates that fire only when a derived value changes, and collects each
 * subscription in a shared disposable group.
 */
package com.cyriro.android.takequiz

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updatePadding
import androidx.viewbinding.ViewBinding
import app.chooseplan.viewmodel.PlanBackPressCallback
import cards.CardButtonBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.cyriro.android.takequiz.questiongridsheet.QuestionGridSheet
import com.cyriro.android.widget.QuestionImagePhotoView
import com.cyriro.android.widget.StateSavingMotionLayout
import app.databinding.QuizBinding as FragmentTakeQuizBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable as DisposableGroup
import fragments.FragmentUtils
import io.reactivex.rxjava3.internal.functions.Functions
import insets.WindowInsetsState
import listeners.CloseTappedListener
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import quiz.InjectableFragment
import app.takequiz.QuizContainerVisibility
import app.takequiz.TakeQuizPresenter
import app.takequiz.TakeQuizViewModel
import app.takequiz.ViewVisibilityRunnable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import state.InsetState
import io.reactivex.rxjava3.core.Observable
import viewlookup.ViewFinder

class TakeQuizFragment : InjectableFragment<TakeQuizViewModel, FragmentTakeQuizBinding>() {
    /**
     * lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: TakeQuizPresenter

    @StyleRes
    override val themeRes = 2132083292

    val pageState = InsetState()
    val timerState = InsetState()
    val reviewModeState = InsetState()
    val titleState = InsetState()
    val answerState = InsetState()
    val bottomBarState = InsetState()
    val cardState = InsetState()
    val navigationState = InsetState()
    val progressState = InsetState()
    val photoState = InsetState()
    val answerButtonState = InsetState()
    val flagState = InsetState()
    val bookmarkState = InsetState()

    /**
     * The subscription is made in the initializer, so navigationState receives the callback's
     * events from construction on, before the callback is registered with the dispatcher.
     */
    val backPressCallback = PlanBackPressCallback(this, 9).also { it.events.subscribe(navigationState) }

    override fun getViewModelClass() = TakeQuizViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        // The lookups below are nested, so each runs only if every earlier one found its view, and
        // missingId always names the last id tried.
        val view = inflater.inflate(2131558506, group, false)
        // Tracks the id of the view being looked up so a missing one can be reported
        var missingId = 2131362577
        val cardView = ViewFinder.findChildViewById(view, 2131362577)
        if (cardView != null) {
            // This button is looked up inside the card view, not in the root.
            val cardButton = ViewFinder.findChildViewById(cardView, 2131362838) as Button?
            if (cardButton == null) {
                val resourceName = cardView.resources.getResourceName(2131362838)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            // The card must be a MaterialCardView, or this cast throws ClassCastException.
            val includedCard = CardButtonBinding(cardView as MaterialCardView, 6, cardButton)
            missingId = 2131362672
            val headerImage = ViewFinder.findChildViewById(view, 2131362672) as ImageView?
            if (headerImage != null) {
                missingId = 2131362774
                if ((ViewFinder.findChildViewById(view, 2131362774) as ConstraintLayout?) != null) {
                    missingId = 2131362776
                    val gridSheet = ViewFinder.findChildViewById(view, 2131362776) as QuestionGridSheet?
                    if (gridSheet != null) {
                        missingId = 2131362788
                        val motionLayout = ViewFinder.findChildViewById(view, 2131362788) as StateSavingMotionLayout?
                        if (motionLayout != null) {
                            missingId = 2131362847
                            val headerText = ViewFinder.findChildViewById(view, 2131362847) as TextView?
                            if (headerText != null) {
                                missingId = 2131362848
                                val reviewModeToolbar = ViewFinder.findChildViewById(view, 2131362848) as Toolbar?
                                if (reviewModeToolbar != null) {
                                    missingId = 2131363093
                                    val toolbarIcon = ViewFinder.findChildViewById(view, 2131363093) as ImageView?
                                    if (toolbarIcon != null) {
                                        // The root is cast only after the earlier lookups succeed,
                                        // so a root of another type fails here with
                                        // ClassCastException rather than the missing-view message.
                                        val rootLayout = view as FrameLayout
                                        missingId = 2131363096
                                        val secondaryIcon = ViewFinder.findChildViewById(view, 2131363096) as ImageView?
                                        if (secondaryIcon != null) {
                                            missingId = 2131363097
                                            val takeQuizPageIndicatorView =
                                                ViewFinder.findChildViewById(view, 2131363097) as QuizPageIndicatorView?
                                            if (takeQuizPageIndicatorView != null) {
                                                missingId = 2131363098
                                                val leadingIcon = ViewFinder.findChildViewById(view, 2131363098) as ImageView?
                                                if (leadingIcon != null) {
                                                    missingId = 2131363099
                                                    val centerIcon = ViewFinder.findChildViewById(view, 2131363099) as ImageView?
                                                    if (centerIcon != null) {
                                                        missingId = 2131363100
                                                        val trailingIcon = ViewFinder.findChildViewById(view, 2131363100) as ImageView?
                                                        if (trailingIcon != null) {
                                                            missingId = 2131363101
                                                            if ((ViewFinder.findChildViewById(view, 2131363101) as Button?) != null) {
                                                                missingId = 2131363102
                                                                val takeQuizTimer = ViewFinder.findChildViewById(view, 2131363102) as TextView?
                                                                if (takeQuizTimer != null) {
                                                                    missingId = 2131363103
                                                                    val photoView =
                                                                        ViewFinder.findChildViewById(view, 2131363103) as QuestionImagePhotoView?
                                                                    if (photoView != null) {
                                                                        missingId = 2131363104
                                                                        val answerButton =
                                                                            ViewFinder.findChildViewById(view, 2131363104) as MaterialButton?
                                                                        if (answerButton != null) {
                                                                            missingId = 2131363105
                                                                            val sheetContainer =
                                                                                ViewFinder.findChildViewById(view, 2131363105) as FrameLayout?
                                                                            if (sheetContainer != null) {
                                                                                missingId = 2131363134
                                                                                val timerIcon =
                                                                                    ViewFinder.findChildViewById(view, 2131363134) as ImageView?
                                                                                if (timerIcon != null) {
                                                                                    missingId = 2131363189
                                                                                    val composeView =
                                                                                        ViewFinder.findChildViewById(view, 2131363189) as ComposeView?
                                                                                    if (composeView != null) {
                                                                                        // Reached only when every lookup above succeeded.
                                                                                        return FragmentTakeQuizBinding(
                                                                                            rootLayout, includedCard, headerImage, gridSheet,
                                                                                            motionLayout, headerText, reviewModeToolbar,
                                                                                            toolbarIcon, secondaryIcon,
                                                                                            takeQuizPageIndicatorView, leadingIcon,
                                                                                            centerIcon, trailingIcon, takeQuizTimer,
                                                                                            photoView, answerButton, sheetContainer,
                                                                                            timerIcon, composeView
                                                                                        )
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view up to the sheet container is found but the timer icon is not,
        // missingId still holds 2131363134 and that resource name goes into the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun applyTopInset(insets: WindowInsetsState) {
        val top = insets.top
        binding!!.apply {
            // The answer button is moved by translation rather than padding, so its size and touch
            // area stay the same while it is drawn lower.
            answerButton.translationY = top.toFloat()
            // With top = 63, these four views each get 63 px of top padding. updatePadding
            // replaces only the top value, so calling this again with a new inset does not stack.
            pageIndicator.updatePadding(top = top)
            counterText.updatePadding(top = top)
            closeIcon.updatePadding(top = top)
            toolbar.updatePadding(top = top)
        }
    }

    /**
     * Dereferences binding with !!, so it throws NullPointerException if called before
     * createBinding has produced one.
     */
    override fun setupFragment() {
        FragmentUtils.applyQuizStatusBar(this)
        FragmentUtils.applyQuizNavigationBar(this)
        // Tied to viewLifecycleOwner, so the callback is removed automatically when this view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
        binding!!.gridSheet.setOnCloseTappedListener(CloseTappedListener(3, this))
    }

    /** Draws the screen again (ActionHandler's other mode). */
    fun refresh() {
        // The safe call makes this a no-op when the fragment has no view.
        view?.invalidate()
    }

    fun fadeOutCard() {
        // The photo's drawable is dropped immediately, before the fade starts, not when it ends.
        binding!!.photoView.setImageDrawable(null)
        val sheetContainer = binding!!.sheetContainer
        // animate() returns the view's shared animator, so starting a new alpha animation replaces
        // one still running. The end action runs only if the fade finishes normally, not if it is
        // cancelled.
        sheetContainer.animate()
            .alpha(0f)
            .withStartAction(QuizContainerVisibility(this, 0))
            .withEndAction(ViewVisibilityRunnable(sheetContainer, 0))
            .start()
    }

    companion object {
        @JvmStatic
        fun subscribeTo(stateFlow: Observable<Any>, disposable: DisposableGroup, predicate: (Any) -> Any, action: (Any) -> Unit) {
            val flow = stateFlow.map { predicate(it) }
            // Consecutive equal mapped values are dropped. For mapped values A, A, B, action runs
            // for A and then for B.
            val scheduledFlow = flow.distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
            // An error that reaches this observer is passed to RxJava's global error handler
            // instead of being handled here.
            val observer = LambdaObserver<Any>({ action(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            scheduledFlow.subscribeWith(observer)
            // The observer is added to the group, so disposing the group also ends this
            // subscription.
            disposable.add(observer)
        }
    }
}
