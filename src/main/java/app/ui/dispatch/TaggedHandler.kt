/*
 * Routes many unrelated callback interfaces through one class: the integer kind, fixed at
 * construction, picks what each call does, and target holds the object it acts on. Each method
 * casts target to the type its branch expects, so a handler must only receive the calls its kind
 * handles, or the cast throws ClassCastException. The methods c, apply and q branch on kind to
 * drive presenters, fragments and state reducers. The other overrides forward to a MediaCodec, a
 * SwipeDismissBehavior, a T3.i_2 or a CountDownLatch held in target.
 */
package app.ui.dispatch

import android.media.MediaCodec
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import app.quiz3.ConfigureByoQuizAction
import app.quiz3.QuizSettingsPresenter
import byoquiz.QuizSettingsState
import com.google.android.material.behavior.SwipeDismissBehavior
import com.cyriro.android.api.UtmParams
import com.cyriro.android.api.common.ElkEvent
import com.cyriro.android.api.common.ElkLabels
import com.cyriro.android.api.common.UserData
import com.cyriro.android.authentication.createaccount.CreateAccountFragment
import com.cyriro.android.authentication.belvevan.BelveVanFragment
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.takequiz.QuizPageIndicatorView
import com.cyriro.android.widget.PPLoadingButton
import core.AccountController
import app.account2.UtmCampaign
import app.account2.UtmContent
import databinding.CreateAccountBinding
import databinding.LegacyPurchaseBinding
import databinding.TakeQuizBinding
import java.util.Objects
import java.util.concurrent.CountDownLatch
import launch.LaunchNavigator
import levels.ContentLoaded
import levels.EventPosted
import levels.IndexedViewType
import levels.LevelUpAdapterHolder
import levels.LevelUpState
import levels.LevelUpStateAction
import levels.LoadingChanged
import levels.NoEvent
import levels.PositionSelected
import app.levelup.LevelUpAction
import levelup.LevelUpViewModelFragment
import app.dralelor.DraleLorOnboardingAction
import app.dralelor.DraleLorOnboardingFragment
import mockexams.ClosedSheet
import mockexams.ExamSelected
import mockexams.ExamsLoaded
import mockexams.IntroVisibilityChanged
import mockexams.MockExamsAction
import mockexams.MockExamsState
import mockexams.PageSelected
import mockexams.RefreshingChanged
import mockexams.SheetChanged
import org.json.JSONObject
import app.chooseplan.billing.ChoosePlanController
import app.belvevan.BelveVanViewModel
import app.belvevan.BelveVanViewState
import app.belvevan.PurchaseScreenState
import app.screens.ScreenName
import startup.LaunchController
import app.common2.StatsLinkSpan
import app.home.StudyPresenter
import app.takequiz.TakeQuizPresenter
import app.takequiz.TakeQuizViewState

/**
 * Shared callback implementation: [kind] selects what each method does
 * and [target] holds the object it acts on.
 */
class TaggedHandler : o2.d_2, o6.e_2<Any?>, o6.d_2, o6.b_2, p2.j, Wa.e_2<Any, Any>, D1.t_2,
    Wa.g_2<Any, Any, Any>, Wa.d_2<Any, Any>, Wa.c_2<Any>, S9.b_2, x.q0_2<x.r_2> {
    /**
     * Never changes after construction, so a handler's branch choice in apply, c and q stays the
     * same for its whole life.
     */
    @JvmField
    val kind: Int

    /**
     * Left mutable and untyped because each kind stores a different object here; kind 28 from the
     * one-argument constructor leaves it null.
     */
    @JvmField
    var target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Builds a default target from kind alone; any kind not listed gets l2.c_2(26), so kinds meant
     * to receive a caller's object must use the two-argument constructor instead.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.target = when (kind) {
            // A latch with count 1 is released by the first call to b, k or s; later countDown
            // calls leave it at zero and have no further effect.
            1 -> CountDownLatch(1)
            14 -> wa.b_2.I.x()
            25 -> X.g_2(arrayOfNulls<y0.g_2>(16))
            28 -> null
            else -> l2.c_2(26)
        }
    }

    /**
     * Always uses kind 20; the two-argument animation is picked when visibilityThreshold is null,
     * otherwise the three-argument one that also takes the threshold.
     */
    constructor(dampingRatio: Float, stiffness: Float, visibilityThreshold: x.r_2?) {
        this.kind = 20
        val animations: x.s_2 = if (visibilityThreshold != null) {
            io.sentry.o1_2(dampingRatio, stiffness, visibilityThreshold)
        } else {
            l7.c_2(dampingRatio, stiffness)
        }
        this.target = T3.i_2(animations)
    }

    override fun a(): Boolean {
        return false
    }

    /**
     * The result depends only on kind: 7 returns target itself and ignores input, 8 starts work on
     * the account manager, 9 maps a throwable, and every other kind treats input as an adapter
     * position.
     */
    override fun apply(input: Any): Any {
        return when (kind) {
            7 -> target as UserData
            8 -> {
                val manager = (target as AccountController).accountManager
                val store = manager.store
                val callable = fb.P(store, 1)
                val single = fb.N_2(0, callable)
                val mapper = A1.i_2(manager, true, 9)
                // The chain is run on the manager's own scheduler before e is called on it, so the
                // store read and mapping happen there rather than on the caller's thread.
                c7.b_2.E(gb.g_2(single, mapper, 0), manager.scheduler).e(Ta.k.b(Unit))
            }
            9 -> {
                val error = input as Throwable
                val errorMapper = target as y4.c_2
                val mapped = y4.c_2.q(errorMapper, errorMapper.H as Bc.U_2, error)
                // If the mapping yields null this throws NullPointerException with the given
                // message instead of passing null to db.a_2.
                Objects.requireNonNull(mapped, "throwable is null")
                db.a_2(0, mapped)
            }
            else -> {
                // For example, input 3 yields IndexedViewType(3, t), where t is the adapter's view
                // type for position 3.
                val position = (input as Number).toInt()
                IndexedViewType(position, (target as LevelUpAdapterHolder).adapter().getItemViewType(position))
            }
        }
    }

    /**
     * Counts down the latch from the one-argument constructor with kind 1; any other target here
     * throws ClassCastException.
     */
    override fun b(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Kinds not matched below, including those built with the default target, fall to the last
     * branch, which expects a LaunchController.
     */
    override fun c(value: Any) {
        when (kind) {
            4 -> (target as ChoosePlanController).onPlanSelected(value as ChoosePlanParams)
            5 -> {
                val span = value as StatsLinkSpan
                val ordinal = span.ordinal
                val presenter = target as StudyPresenter
                // Ordinal 0 reports the referral event and opens the referral sheet, ordinal 1
                // opens a help article in the browser, and any other ordinal does nothing.
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        presenter.browserUtil.openUrl("https://help.studyapp.example/en/articles/9274176-how-do-you-define-a-missed-question")
                    }
                } else {
                    val reporter = presenter.referralLabelReporter
                    val labels: ElkLabels = reporter.labels()
                    reporter.sendEvent(ElkEvent("ReferralProgramV3", labels, "10 day streak notification click"))
                    // The UTM values tag the referral sheet as opened from the ten-day streak
                    // prompt, matching the event label sent just before.
                    val params = UtmParams(UtmCampaign.APP_REFERRAL, UtmContent.TEN_DAY_STREAK)
                    presenter.referralsSheetUtil.show(params)
                }
            }
            10 -> {
                val action = value as ConfigureByoQuizAction
                val presenter = target as QuizSettingsPresenter
                when (action) {
                    is ConfigureByoQuizAction.StartQuiz -> {
                        val fragment = presenter.fragment
                        val result = action.result
                        // The result is handed to the optional callback before dismissing; a null
                        // callback is skipped and the fragment still closes.
                        fragment.onResult?.invoke(result)
                        fragment.dismiss()
                    }
                    is ConfigureByoQuizAction.Cancel -> {
                        val fragment = presenter.fragment
                        // Cancel reports the setup screen name to the dismissal callback, so the
                        // caller can tell where the quiz was abandoned.
                        fragment.onQuizDismissed?.invoke(ScreenName.BYO_QUIZ_SETUP)
                        fragment.dismiss()
                    }
                    is ConfigureByoQuizAction.Other -> Unit
                }
            }
            15 -> {
                val action = value as LevelUpAction
                when (action) {
                    is LevelUpAction.SetResetProgressDidError -> {
                        val result = bundleOf("Success" to !action.didError)
                        val fragment = target as LevelUpViewModelFragment
                        // The result is published before dismiss so the parent's listener receives
                        // it; the "Success" key carries whether the reset went through.
                        fragment.parentFragmentManager.setFragmentResult("LevelUpResetProgressResult", result)
                        fragment.dismiss()
                    }
                    LevelUpAction.NoTapEvent -> Unit
                }
            }
            16 -> {
                (target as DraleLorOnboardingFragment).onAction(value as DraleLorOnboardingAction)
            }
            22 -> {
                // The non-null assertion throws if the binding has been cleared, for example after
                // the view is destroyed.
                val binding = (target as CreateAccountFragment).binding!! as CreateAccountBinding
                val button: PPLoadingButton = binding.submit
                io.sentry.config.a_2.B(button)
            }
            23 -> {
                ((target as LaunchNavigator).activity as LaunchActivity).navController.q()
            }
            24 -> {
                val pair = value as Pair<*, *>
                val fragment = (target as TakeQuizPresenter).view
                val takeQuizViewState = pair.first as TakeQuizViewState
                @Suppress("UNCHECKED_CAST")
                val completedQuestionSerials = pair.second as List<String>
                val binding = fragment.binding!! as TakeQuizBinding
                val indicator: QuizPageIndicatorView = binding.pageIndicator
                val questions = takeQuizViewState.questions
                // This has to be measured before pageCount is overwritten on the next lines, since
                // it decides between rebuilding all dots and just rebinding them.
                val countChanged = indicator.pageCount != questions.size
                indicator.currentIndex = takeQuizViewState.viewPagerCurrentItem
                indicator.pageCount = questions.size
                indicator.questions = questions
                indicator.completedSerials = completedQuestionSerials
                if (countChanged) {
                    indicator.removeAllViews()
                    val count = indicator.pageCount
                    val currentIndex = indicator.currentIndex
                    // Each dot has width 0 and weight 1.0, so the LinearLayout splits its width
                    // equally; with 5 questions the first dot has no start margin and the other 4
                    // get indicatorSpacing.
                    for (index in 0 until count) {
                        val dot = ImageView(indicator.context)
                        dot.setImageResource(2131231283)
                        indicator.bindIndicator(dot, index, currentIndex)
                        val params: ViewGroup.MarginLayoutParams =
                            LinearLayout.LayoutParams(0, indicator.indicatorHeight, 1.0f)
                        params.marginStart = if (index != 0) indicator.indicatorSpacing else 0
                        dot.layoutParams = params
                        indicator.addView(dot)
                    }
                } else {
                    // When the count is unchanged the existing dots are reused and only rebound,
                    // so a new current index or completed set updates them without recreating
                    // views.
                    val currentIndex = indicator.currentIndex
                    for (index in 0 until indicator.childCount) {
                        val child = indicator.getChildAt(index)
                        indicator.bindIndicator(child as ImageView, index, currentIndex)
                    }
                }
            }
            26 -> {
                val state = value as BelveVanViewState
                val fragment = target as BelveVanFragment
                val binding = fragment.binding!! as LegacyPurchaseBinding
                binding.titleText.text = state.title
                binding.subtitleText.text = state.subtitle
                binding.descriptionText.text = state.description
                binding.detailsText.text = state.details
                binding.footnoteText.text = state.footnote
            }
            27 -> {
                (target as BelveVanViewModel).onState(value as PurchaseScreenState)
            }
            else -> {
                ((target as LaunchController).activity as LaunchActivity).navigateTo(null)
            }
        }
    }

    /**
     * The codec call takes flags after presentationTimeUs, the reverse of this method's order, and
     * the offset is always 0.
     */
    override fun d(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (target as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    override fun e(initialValue: x.r_2, targetValue: x.r_2, initialVelocity: x.r_2): Long {
        return (target as T3.i_2).e(initialValue, targetValue, initialVelocity)
    }

    override fun f(index: Int, info: j2.b_2, presentationTimeUs: Long, flags: Int) {
        // The crypto data comes from the i field of info; the buffer offset is again fixed at 0.
        val cryptoInfo = info.i
        (target as MediaCodec).queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags)
    }

    override fun flush() = Unit

    override fun g(parameters: Bundle) {
        (target as MediaCodec).setParameters(parameters)
    }

    override fun h(playTimeNanos: Long, initialValue: x.r_2, targetValue: x.r_2, initialVelocity: x.r_2): x.r_2 {
        return (target as T3.i_2).h(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    /**
     * Returns false and leaves the view untouched when w rejects it; otherwise the view is moved
     * one full width sideways, hidden, and reported to the optional listener.
     */
    override fun i(view: View): Boolean {
        @Suppress("UNCHECKED_CAST")
        val behavior = target as SwipeDismissBehavior<View>
        if (behavior.w(view)) {
            val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val direction = behavior.e
            view.offsetLeftAndRight(
                if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width
            )
            view.alpha = 0.0f
            val listener = behavior.b
            listener?.s(view)
            return true
        }
        return false
    }

    override fun j() = Unit

    override fun k() {
        (target as CountDownLatch).countDown()
    }

    override fun m(playTimeNanos: Long, initialValue: x.r_2, targetValue: x.r_2, initialVelocity: x.r_2): x.r_2 {
        return (target as T3.i_2).m(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun n(message: S9.a_2) {
        // Level is stored as an unboxed enum; route by its ordinal.
        val level = x.i_2.e(message.a)
        val sink = target as za.c_2
        val text = message.b
        // Levels other than 0, 1 and 2 match no branch and the text is dropped.
        when (level) {
            0 -> (sink as za.b_2).b(text)
            1 -> (sink as za.b_2).c(text)
            2 -> (sink as za.b_2).a(text)
        }
    }

    /**
     * Compares only these five fields, so two states that differ in any other field still count as
     * equal here.
     */
    override fun o(previous: Any, current: Any): Boolean {
        val before = previous as QuizSettingsState
        val after = current as QuizSettingsState
        return before.questionCount == after.questionCount &&
            before.availableCount == after.availableCount &&
            before.includeFlagged == after.includeFlagged &&
            before.includeIncorrect == after.includeIncorrect &&
            before.subjects == after.subjects
    }

    override fun q(input: Any, other: Any): Any {
        return when (kind) {
            13 -> {
                val action = input as MockExamsAction
                val state = other as MockExamsState
                when (action) {
                    is ExamsLoaded -> {
                        val items = action.items
                        // An exam is left out of the selection pool only when every question is
                        // answered and it is finished; the state still keeps the full items list.
                        val remaining = items.filterNot {
                            it.progress.answeredCount == it.exam.questions.size && it.isFinished
                        }
                        val examIds = remaining.map { it.exam.id }
                        // A non-null current selection is kept even if that exam is no longer
                        // among the remaining ones; only a null selection falls back to the last
                        // exam or to qb.m_2.v0.
                        var selectedId = state.selectedExamId
                        if (selectedId == null) {
                            selectedId = state.lastExamId
                            // For example, with no selection, lastExamId "b" and remaining ids
                            // ["a", "c"], "b" is rejected and the choice comes from
                            // qb.m_2.v0(["a", "c"]).
                            if (selectedId == null || !examIds.contains(selectedId)) {
                                selectedId = qb.m_2.v0(examIds) as String?
                            }
                        }
                        state.copy(items = items, selectedExamId = selectedId)
                    }
                    is PageSelected -> state.copy(page = action.page, sheet = ClosedSheet)
                    is SheetChanged -> state.copy(sheet = action.sheet)
                    is ExamSelected -> state.copy(selectedExamId = action.examId)
                    is RefreshingChanged -> state.copy(isRefreshing = action.isRefreshing)
                    is IntroVisibilityChanged -> state.copy(isIntroVisible = action.isVisible)
                }
            }
            else -> {
                val action = input as LevelUpStateAction
                val state = other as LevelUpState
                when (action) {
                    is PositionSelected -> state.copy(selectedPosition = action.position, pendingEvent = NoEvent)
                    is ContentLoaded -> state.copy(content = action.content)
                    is LoadingChanged -> state.copy(isLoading = action.isLoading)
                    is EventPosted -> state.copy(pendingEvent = action.event)
                }
            }
        }
    }

    override fun r(initialValue: x.r_2, targetValue: x.r_2, initialVelocity: x.r_2): x.r_2 {
        return (target as T3.i_2).r(initialValue, targetValue, initialVelocity)
    }

    override fun s(exception: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun shutdown() = Unit

    override fun start() = Unit

    fun buildChildCaches(changes: u.j, coordinates: B0.r_2, pointerEvent: p5.o_2, isInBounds: Boolean): Boolean {
        val children = target as X.g_2
        val size = children.I
        var changed = false
        if (size > 0) {
            val content = children.G
            var index = 0
            do {
                // The child's call comes before || so it runs on every child; written the other
                // way round, evaluation would stop at the first true result.
                changed = (content[index] as y0.g_2).t(changes, coordinates, pointerEvent, isInBounds) || changed
            } while (++index < size)
        }
        return changed
    }

    fun removeEmptyChildren(pointerEvent: p5.o_2) {
        val children = target as X.g_2
        // Walking from the end means removing index i shifts only entries already visited, so no
        // child is skipped.
        for (index in children.I - 1 downTo 0) {
            if ((children.G[index] as y0.g_2).J.a == 0) {
                children.o(index)
            }
        }
    }

    fun parseSettings(json: JSONObject): u7.a_2 {
        // getInt throws JSONException when the key is missing or not a number, so a settings
        // object without a version never reaches the transform choice.
        val version = json.getInt("settings_version")
        val transform: u7.b_2
        // Only version 3 gets r7.a_2; any other value, such as 2 or 4, is logged and read with
        // r2.n_2.
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.",
                null
            )
            transform = r2.n_2()
        } else {
            transform = r7.a_2()
        }
        return transform.h(target as k6.v_2, json)
    }

    fun removeDetachedChildren() {
        var index = 0
        while (true) {
            val children = target as X.g_2
            if (index >= children.I) {
                return
            }
            val child = children.G[index] as y0.g_2
            // After a removal the index is not advanced, since the next child has moved into the
            // same slot; y runs on the removed child and w only on children that stay.
            if (!child.I.S) {
                children.o(index)
                child.y()
                continue
            }
            index++
            child.w()
        }
    }

    /**
     * A null or non-image MIME type returns f(0, 0, 0, 0), an image type listed below returns f(4,
     * 0, 0, 0), and any other image type returns f(1, 0, 0, 0).
     */
    fun formatSupport(format: androidx.media3.common.b_2): Int {
        val mimeType = format.m
        if (mimeType != null && ("image" == d2.D_2.e(mimeType) || "application/x-image-uri" == mimeType)) {
            when (format.m) {
                "image/heif" -> {
                    // When g2.y_2.a is below 26, HEIF leaves the when without returning and gets
                    // the same f(1, 0, 0, 0) result as unlisted image types.
                    if (g2.y_2.a >= 26) {
                        return k2.d_2.f(4, 0, 0, 0)
                    }
                }
                "image/jpeg", "image/webp", "image/bmp", "image/png" -> return k2.d_2.f(4, 0, 0, 0)
            }
            return k2.d_2.f(1, 0, 0, 0)
        }
        return k2.d_2.f(0, 0, 0, 0)
    }
}
