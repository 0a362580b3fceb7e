/*
 * Bundles many unrelated one-argument callbacks into one class. kind selects a branch, and
 * captured and extra are the two values bound for it. Each branch casts captured, extra and the
 * argument to the types it needs, so a kind paired with the wrong values throws ClassCastException
 * only when invoked. Results differ by branch: an API call's result, a Boolean, a C.u0_2 result,
 * or Unit. Kinds 7, 8 and 9 each call C.u0_2 with the next number.
 */
package app.account2

import V.S0_2
import android.content.res.ColorStateList
import android.view.MotionEvent
import android.view.View
import app.databinding.QuizBinding
import app.dispatch2.ActionDispatcher
import app.levelup.LevelUpConfigPresenter
import app.levelup.LevelUpViewModel
import app.takequiz.HeaderState
import app.takequiz.ReviewModeToolbarState
import app.takequiz.TimerState
import com.google.android.material.snackbar.Snackbar
import com.cyriro.android.R
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.request.PutUserInfoRequest
import java.time.LocalDate
import x.d0_2
import x.f0_2
import x.i0_2
import x.m0_2
import x.n0_2
import z.L0_2
import z.m1_2
import z.s0_2

public class MultiActionLambda(
    public val captured: Any?,
    public val kind: Int,
    public val extra: Any?,
) : (Any) -> Any {
    /**
     * Builds a kind 6 instance, with callback as captured and n0_2.a as extra.
     */
    public constructor(callback: (Any?, Any?) -> Unit) : this(callback, 6, n0_2.a)

    override fun invoke(p1: Any): Any =
        when (kind) {
            0 -> {
                val user: ParseUser = p1 as ParseUser
                (captured as ApiClient).api.putUserInfo(user.sessionToken, user.userId, extra as PutUserInfoRequest)
            }
            1 -> {
                // True when captured is the same day or the next day, or when extra's sequence
                // holds the next day. For example, if captured is a Tuesday, a Monday or Tuesday
                // input matches, and a Wednesday does not unless extra contains Thursday.
                val date: LocalDate = p1 as LocalDate
                (date == captured as LocalDate || date.plusDays(1L) == captured) ||
                    (extra as Sequence<*>).contains(date.plusDays(1L))
            }
            2 -> {
                val showing: Boolean = p1 as Boolean
                val hide: Boolean = !showing
                (captured as LevelUpViewModel).effects.m(hide)
                // The snackbar is posted only when showing is true; binding!! throws if the view
                // has no binding.
                if (showing) {
                    val presenter: LevelUpConfigPresenter = extra as LevelUpConfigPresenter
                    val snackbar: Snackbar =
                        Snackbar.make(
                            presenter.view.binding!!.root,
                            R.string.levelup_unavailable_text,
                            Snackbar.LENGTH_SHORT
                        )
                    snackbar.setAnchorView(presenter.view.binding!!.snackbarAnchor)
                    snackbar.show()
                }
                Unit
            }
            3 -> {
                val scope: B0.W_2 = p1 as B0.W_2
                val zIndex: Float = (extra as w.w_2).c.e()
                B0.W_2.c(captured as B0.X_2, 0, 0, zIndex)
                Unit
            }
            4 -> {
                val chapter: d0_2<*> = p1 as d0_2<*>
                // Each count is looked up in captured's e by a key from the chapter and is 0 when
                // absent. If extra's state or its b is null, x.d_2.r's result is returned instead.
                val questionCount =
                    ((captured as w.m_2<Any?>).e[chapter.a()] as S0_2<*>?)?.let { (it.value as X0.k).a } ?: 0L
                val correctCount =
                    (captured.e[chapter.c()] as S0_2<*>?)?.let { (it.value as X0.k).a } ?: 0L
                ((extra as w.k).H.value as w.S_2?)
                    ?.b
                    ?.invoke(X0.k(questionCount), X0.k(correctCount)) as x.B_2<*>?
                    ?: x.d_2.r(0.0f, null, 7)
            }
            5 -> {
                val scope: V.F_2 = p1 as V.F_2
                (captured as x.J_2).a.c(extra as x.G_2)
                captured.b.value = true
                C.u0_2(captured, 7, extra)
            }
            6 -> {
                val quiz: x.k<*, *> = p1 as x.k<*, *>
                // The old value is read before the new one is computed, so the callback receives
                // the old and new pair from the same quiz object.
                val oldQuiz = quiz.e.value
                val newQuiz = ((extra as m0_2<*, *>).b as (Any?) -> Any?).invoke(quiz.f)
                (captured as (Any?, Any?) -> Unit).invoke(oldQuiz, newQuiz)
                Unit
            }
            7 -> {
                val copy: V.F_2 = p1 as V.F_2
                (captured as i0_2<*>).i.add(extra as i0_2<*>)
                C.u0_2(captured, 8, extra)
            }
            8 -> {
                val stat: V.F_2 = p1 as V.F_2
                C.u0_2(captured as i0_2<*>, 9, extra as x.c0_2<*, *>)
            }
            9 -> {
                val copy: V.F_2 = p1 as V.F_2
                (captured as i0_2<*>).h.add(extra as f0_2<*, *>)
                C.u0_2(captured, 10, extra)
            }
            11 -> {
                val header: HeaderState = p1 as HeaderState
                for (btn in captured as List<m1.o_2>) btn.r(R.id.pageIndicator, header.pageIndicatorVisibility)
                val binding: QuizBinding = extra as QuizBinding
                val timerState: TimerState? = header.timerState
                // With a timer, the counter text, its color from colorAttr and the close icon's
                // tint and image are updated, and both next-icon ids are shown. Without one, both
                // are hidden and the counter keeps its old text.
                if (timerState != null) {
                    val timeColor: Int = io.sentry.config.a_2.u(binding.root, timerState.colorAttr)
                    binding.counterText.text = timerState.text
                    binding.counterText.setTextColor(timeColor)
                    val tint: ColorStateList? = ColorStateList.valueOf(timeColor)
                    binding.closeIcon.imageTintList = tint
                    binding.closeIcon.setImageResource(timerState.iconRes)
                    for (btn in captured as List<m1.o_2>) {
                        btn.r(R.id.nextButtonIcon, View.VISIBLE)
                        btn.r(R.id.nextBtnIcon, View.VISIBLE)
                    }
                } else {
                    for (btn in captured as List<m1.o_2>) {
                        btn.r(R.id.nextButtonIcon, View.GONE)
                        btn.r(R.id.nextBtnIcon, View.GONE)
                    }
                }
                val toolbarState: ReviewModeToolbarState? = header.reviewModeToolbarState
                // Without a toolbar state, only restartQuizBtn is hidden; the title and question
                // number keep their last values.
                if (toolbarState != null) {
                    binding.toolbar.title = toolbarState.title
                    com.bumptech.glide.c_2.W(binding.reviewModeQuestionNumber, toolbarState.questionNumber)
                    for (btn in captured as List<m1.o_2>) btn.r(R.id.restartQuizBtn, View.VISIBLE)
                } else {
                    for (btn in captured as List<m1.o_2>) btn.r(R.id.restartQuizBtn, View.GONE)
                }
                Unit
            }
            12 -> {
                val batch = p1 as D0.I_2
                // Kinds 12 and 13 both call a() on the batch first. Kind 12 passes captured's a
                // field, and kind 13 passes captured itself.
                batch.a()
                q0.e_2.u0(batch, (captured as o0.G_2).a, extra as o0.o_2, 0.0f, null, 60)
                Unit
            }
            13 -> {
                val batch = p1 as D0.I_2
                batch.a()
                q0.e_2.u0(batch, captured as o0.K_2, extra as o0.o_2, 0.0f, null, 60)
                Unit
            }
            14 -> {
                val event: MotionEvent = p1 as MotionEvent
                // Only ACTION_DOWN records the handler's result, storing 2 in captured's H when it
                // returns true and 3 otherwise. Other actions are forwarded and their result is
                // dropped.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    val state = if ((extra as y0.u_2).onTouchEvent.invoke(event) as Boolean) 2 else 3
                    (captured as B2.b_2).H = state
                } else (extra as y0.u_2).onTouchEvent.invoke(event)
                Unit
            }
            15 -> {
                // The throwable is not used; extra is passed to the target in every case.
                val error: Throwable = p1 as Throwable
                ((captured as ActionDispatcher).target as X.g_2<Any?>).n(extra as z.m_2)
                Unit
            }
            16 -> {
                var rPercent: Long = (p1 as n0.c_2).a
                // When d is true, the same h(-1f, …) step runs both before and after captured.a;
                // when false, the value goes through a unchanged.
                rPercent = if ((captured as L0_2).d) n0.c_2.h(-1f, rPercent) else rPercent
                rPercent = (captured as L0_2).a(extra as s0_2, rPercent, 2)
                rPercent = if ((captured as L0_2).d) n0.c_2.h(-1f, rPercent) else rPercent
                n0.c_2(rPercent)
            }
            else -> {
                (p1 as Number).toLong()
                // Every kind without its own branch, including 10, lands here, and the argument
                // must be a Number. e is reset to 0 after being read, so a repeated call passes 0
                // unless e is set again.
                val rotation: Float = (captured as m1_2).e
                (captured as m1_2).e = 0f
                (extra as (Float) -> Unit).invoke(rotation)
                Unit
            }
        }
}
