/*
 * Routes a two-argument call to one of many bodies chosen by kind, with primary and secondary
 * holding the values that body captured and p1 and p2 as its arguments. Kinds 0 to 22 each have a
 * branch, and any other value falls through to the last one. Most branches take a composer and a
 * changed-flags int, run the same skip check, then either invoke a captured content lambda or
 * build a layout node inline. Some kinds work together: kind 2 wraps its secondary in a new kind 1
 * block, and the second constructor builds kind 6 blocks that lay out one answer choice. Kinds 2
 * and 4 return a measure result, kind 22 returns true, and the rest return Unit.
 */
package app.quiz.ui

import android.os.Build
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import answers.AnswerChoiceItem
import quiz.state.AnswerIcon
import com.cyriro.android.api.common.Choice
import com.cyriro.android.takequiz.TakeQuizFragment
import constraints.AnswerChoiceConstraints
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import quiz.PageCountLambda
import app.takequiz.TakeQuizViewState
import reminders.DaySelection
import reminders.ReminderScheduler
import reminders.ReminderSlot
import app.core.model.Weekday
import theme.AppColors
import theme.AppTypography
import theme.Theming

/**
 * Two-argument lambda shared by several call sites; [kind] selects which body runs.
 */
class ComposeBlock(
    @JvmField val primary: Any?,
    @JvmField val kind: Int,
    @JvmField val secondary: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Builds a kind 8 block. content goes into primary and C.n0_2.a becomes secondary, so case 8
     * later invokes content with that value, the composer and 0.
     */
    constructor(content: Function3<*, *, *, *>) : this(content, 8, C.n0_2.a)

    /**
     * Builds a kind 6 block that lays out one answer choice. constraintScope becomes primary and
     * answer becomes secondary, and case 6 reads both back by casting.
     */
    constructor(constraintScope: d1.p_2, callback: Function0<*>, answer: AnswerChoiceItem) : this(constraintScope, 6, answer)

    /**
     * Dispatches on kind. Each branch casts p1, p2, primary and secondary to the types it expects,
     * so a block built with values of other types fails at the first cast in its branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The base modifier that cases 6, 12, 15 and 16 start their chains from. It is read once
        // on every call, including kinds that never use it.
        val modifier = i0.j.G
        when (kind) {
            0 -> {
                val composer = p1 as V.m_2
                // p2 carries the changed flags, and only the bits kept by the mask count. Example:
                // changed = 2 gives 2 and 11 = 2, so the composer is asked whether it may skip.
                // changed = 3 gives 3, so the body always runs.
                val changed = (p2 as Number).toInt()
                // Nothing changed and the composer may skip: jump to the end of the group.
                if (changed and 0xb == 2 && (composer as V.q).B()) {
                    composer.P()
                    return Unit
                }
                // primary holds a state whose f.value decides whether the captured secondary
                // content is invoked. The flag goes to W and h before the branch, so the composer
                // gets it on every pass whether the content is shown or not.
                val state = primary as z_2
                val show = state.f.value as Boolean
                val composerImpl = composer as V.q
                composerImpl.W(show)
                val dirty = composerImpl.h(show)
                // When show is false, the result of h is handed to q instead of running the
                // content. w ends the branch in both cases.
                if (show) {
                    (secondary as Function2<Any?, Any?, Any?>).invoke(composerImpl, 0)
                } else {
                    composerImpl.q(dirty)
                }
                composerImpl.w()
                return Unit
            }
            // Kind 2 below builds this kind with primary set to its content and secondary set to
            // the layout scope, and the casts here match that construction.
            1 -> {
                val composer = p1 as V.m_2
                val changed = (p2 as Number).toInt()
                if (changed and 0xb == 2 && (composer as V.q).B()) {
                    composer.P()
                    return Unit
                }
                (primary as Function3<Any?, Any?, Any?, Any?>).invoke(
                    secondary as androidx.compose.foundation.layout.c_2,
                    composer,
                    0,
                )
                return Unit
            }
            2 -> {
                // The layout scope is built from the incoming constraints and the measure scope,
                // then passed into a nested kind 1 block. scope.X composes that block to get the
                // placeables, and primary turns the scope, placeables and constraints into the
                // returned result.
                val scope = p1 as i0_2
                val constraints = (p2 as X0.a_2).a
                val scopeImpl = androidx.compose.foundation.layout.c_2(constraints, scope)
                val content = ComposeBlock(secondary as d0.a_2, 1, scopeImpl)
                val placeables = scope.X(Unit, d0.a_2(content, -1945019079, true))
                return (primary as N_2).g(scope, placeables, constraints)
            }
            3 -> {
                val composer = p1 as V.m_2
                val changed = (p2 as Number).toInt()
                if (changed and 0xb == 2 && (composer as V.q).B()) {
                    composer.P()
                    return Unit
                }
                // primary supplies a keys provider in b and an extra value in a. secondary
                // remembers a key in a and its last known index in c.
                val keysState = primary as E.t_2
                val keys = keysState.b.invoke() as E.w_2
                val predecessor = secondary as E.s_2
                var currentIndex = predecessor.c
                val count = keys.c()
                val key = predecessor.a
                // The cached index is stale: look the key up again.
                if (currentIndex >= count || !keys.a(currentIndex).equals(key)) {
                    // Example: c = 5 with count = 3 is stale, so the key is looked up again. If
                    // b(key) finds it at 1, c becomes 1. A result of -1 leaves c unchanged and
                    // skips the item below.
                    currentIndex = keys.b(key)
                    if (currentIndex != -1) {
                        predecessor.c = currentIndex
                    }
                }
                // isOrdered is false only when the key was not found. In that case q receives the
                // h result instead of the item being drawn.
                val isOrdered = currentIndex != -1
                val composerImpl = composer as V.q
                composerImpl.W(isOrdered)
                val hasChanged = composerImpl.h(isOrdered)
                if (isOrdered) {
                    com.bumptech.glide.d_2.g(keys, keysState.a, currentIndex, predecessor.a, composerImpl, 0)
                } else {
                    composerImpl.q(hasChanged)
                }
                composerImpl.w()
                // Runs after w whatever isOrdered is, with the key and an F_2 built from the
                // predecessor.
                V.r_2.c(key, F_2(6, predecessor), composerImpl)
                return Unit
            }
            4 -> {
                val scope = p1 as i0_2
                val lookahead = (p2 as X0.a_2).a
                // primary has the same E.t_2 type as in kind 3. It is wrapped with the incoming
                // scope into E.B_2, and secondary measures with the constraints rewrapped in
                // X0.a_2. A result that is not an O_2 fails the cast.
                val measureScope = E.B_2(primary as E.t_2, scope)
                return (secondary as Function2<Any?, Any?, Any?>).invoke(measureScope, X0.a_2(lookahead)) as O_2
            }
            5 -> {
                val composer = p1 as V.m_2
                val changed = (p2 as Number).toInt()
                if (changed and 0xb == 2 && (composer as V.q).B()) {
                    composer.P()
                    return Unit
                }
                // The value from oc.d_2.H is stored in holder.b before secondary runs, so the
                // content invoked next can read the value set on this pass.
                val saveableStateHolder = oc.d_2.H(composer)
                val holder = primary as E.Q
                holder.b.value = saveableStateHolder
                (secondary as Function3<Any?, Any?, Any?, Any?>).invoke(holder, composer, 8)
                return Unit
            }
            6 -> {
                val composer = p1 as V.m_2
                val changed = (p2 as Number).toInt()
                // This is the same test the other kinds write with ==. (changed and 11) xor 2 is 0
                // only when the masked value is exactly 2.
                if ((changed and 0xb xor 2) == 0 && (composer as V.q).B()) {
                    composer.P()
                    return Unit
                }
                val constraintScope = primary as d1.p_2
                // d() is called on the scope before the references are taken. textRef, iconRef and
                // statsRef come from three successive b() calls and are tied below to the text,
                // icon and stats constraints.
                constraintScope.d()
                val refs = constraintScope.c().H as d1.p_2
                val textRef = refs.b()
                val iconRef = refs.b()
                val statsRef = refs.b()
                val answer = secondary as AnswerChoiceItem
                val choice: Choice = answer.choice
                // A struck answer has its choice text wrapped in strike tags. Example: text A
                // becomes <strike>A</strike>. Otherwise the plain text is used.
                val answerText: String = if (answer.strikeThroughAnswer) {
                    val baseText = choice.text
                    "<strike>$baseText</strike>"
                } else {
                    choice.text
                }
                val statsVisible = answer.statsAreVisible
                // The text color resource depends only on whether stats are shown. The same flag
                // later decides whether the stats box is built.
                val textColor = if (statsVisible) 2131100759 else 2131100761
                val textModifier = androidx.compose.foundation.layout.a_2.l(
                    d1.p_2.a(modifier, textRef, AnswerChoiceConstraints.text),
                    0.0f,
                    0.0f,
                    59.0f,
                    0.0f,
                    11,
                )
                val typography: AppTypography = Theming.typography
                com.bumptech.glide.c_2.d(textModifier, answerText, textColor, typography.body, W0.i_2(5), true, composer, 199680, 0)
                val composerImpl = composer as V.q
                // U(-154610171) and t(false) bracket the icon and run whether or not the icon is
                // visible. The painter, description and tint are all resolved from resource ids
                // carried by answer.answerIcon.
                composerImpl.U(-154610171)
                if (answer.answerIconIsVisible) {
                    val icon: AnswerIcon = answer.answerIcon
                    val painter = p7.m0_2.z(composerImpl, icon.iconRes)
                    val contentDescription = Eb.a_2.M(composerImpl, icon.contentDescriptionRes)
                    val tint = oc.l_2.m(composerImpl, icon.tintRes)
                    T.n0_2.a(
                        painter,
                        contentDescription,
                        androidx.compose.foundation.layout.a_2.l(
                            d1.p_2.a(modifier, iconRef, AnswerChoiceConstraints.icon),
                            0.0f,
                            9.0f,
                            15.0f,
                            0.0f,
                            9,
                        ),
                        tint,
                        composerImpl,
                        8,
                        0,
                    )
                }
                composerImpl.t(false)
                composerImpl.U(-2080326761)
                // Only when stats are visible is a box node built at statsRef. It holds
                // answer.statsText in the statsLabel color with the caption typography.
                if (statsVisible) {
                    val statsModifier = d1.p_2.a(modifier, statsRef, AnswerChoiceConstraints.stats)
                    composerImpl.U(733328855)
                    val measurePolicy = C.t_2.c(i0.a_2.G, false, composerImpl)
                    composerImpl.U(-1323940314)
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.p()
                    val constructor = D0.i_2.b
                    val skippableUpdate = e0_2.j(statsModifier)
                    // The node is emitted only when composerImpl.a is a V.d_2. Otherwise V.r_2.H()
                    // runs and a NullPointerException is thrown before any node work.
                    if (composerImpl.a !is V.d_2) {
                        V.r_2.H()
                        throw NullPointerException()
                    }
                    composerImpl.X()
                    // O selects between creating the node with constructor and the j0 path. In
                    // both cases the measure policy and the local map are then set through
                    // V.r_2.T.
                    if (composerImpl.O) {
                        composerImpl.o(constructor)
                    } else {
                        composerImpl.j0()
                    }
                    V.r_2.T(D0.i_2.e, composerImpl, measurePolicy)
                    V.r_2.T(D0.i_2.d, composerImpl, localMap)
                    val setCompositeKeyHash = D0.i_2.f
                    // The composite key hash is written when O is true or when K() differs from
                    // the hash read from P.
                    if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
                        Rb.f_2.p(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    Rb.f_2.q(0, skippableUpdate, V.x0_2(composerImpl), composerImpl, 2058660585)
                    val boxScope = androidx.compose.foundation.layout.b_2.a
                    composerImpl.U(296610741)
                    // The colors come from Theming.LocalAppColors, read between U(296610741) and
                    // t(false).
                    val colors = composerImpl.m(Theming.LocalAppColors) as AppColors
                    composerImpl.t(false)
                    val statsColor = colors.statsLabel
                    val statsTextModifier = androidx.compose.foundation.layout.a_2.l(
                        boxScope.a(modifier, i0.a_2.L),
                        0.0f,
                        9.0f,
                        15.0f,
                        0.0f,
                        9,
                    )
                    T.g1_2.b(
                        answer.statsText, statsTextModifier, statsColor, 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, typography.caption, composerImpl, 0, 1572864, 65528,
                    )
                    Rb.f_2.r(composerImpl, false, true, false, false)
                }
                composerImpl.t(false)
                return Unit
            }
            7 -> {
                // The previous and target floats go into the track's j and k_2 states. previous is
                // also written into the shared FloatRef, so the holder of that ref sees the last
                // value after the call.
                val previous = (p1 as Number).toFloat()
                val target = (p2 as Number).toFloat()
                val track = primary as N.r_2
                val scoped = track.a
                scoped.j.g(previous)
                scoped.k_2.g(target)
                (secondary as Ref.FloatRef).element = previous
                return Unit
            }
            // This is the kind made by the first secondary constructor. It invokes primary with
            // secondary as a C.m0_2, the composer and 0.
            8 -> {
                val composer = p1 as V.m_2
                val changed = (p2 as Number).toInt()
                if (changed and 0xb == 2 && (composer as V.q).B()) {
                    composer.P()
                    return Unit
                }
                (primary as Function3<Any?, Any?, Any?, Any?>).invoke(secondary as C.m0_2, composer, 0)
                return Unit
            }
            9 -> {
                val composer = p1 as V.m_2
                val changed = (p2 as Number).toInt()
                if (changed and 0xb == 2 && (composer as V.q).B()) {
                    composer.P()
                    return Unit
                }
                // The secondary content is wrapped first in N.P0_2 and then in a d0.f_2.b
                // composable, and N.b3_2.a receives it together with primary's i.
                N.b3_2.a(
                    (primary as N.c3_2).i,
                    d0.f_2.b(composer, 181426554, N.P0_2(secondary as Function2<Any?, Any?, Any?>, 2)),
                    composer,
                    48,
                )
                return Unit
            }
            10 -> {
                val composer = p1 as V.m_2
                val changed = (p2 as Number).toInt()
                if (changed and 0xb == 2 && (composer as V.q).B()) {
                    composer.P()
                    return Unit
                }
                val rowScope = (secondary as N.b2_2).b
                (primary as Function3<Any?, Any?, Any?, Any?>).invoke(rowScope, composer, 0)
                return Unit
            }
            11 -> {
                val composer = p1 as V.m_2
                val changed = (p2 as Number).toInt()
                if (changed and 0xb == 2 && (composer as V.q).B()) {
                    composer.P()
                    return Unit
                }
                // The !! makes a null secondary throw NullPointerException before primary is
                // invoked.
                val scope = (secondary as N.e2_2?)!!
                (primary as Function3<Any?, Any?, Any?, Any?>).invoke(scope, composer, 0)
                return Unit
            }
            12 -> {
                val composer = p1 as V.m_2
                val changed = (p2 as Number).toInt()
                if (changed and 0xb == 2 && (composer as V.q).B()) {
                    composer.P()
                    return Unit
                }
                // popup.O.value selects 1.0f or 0.0f as the second argument to oc.d_2.l.
                val popup = primary as R.k
                val popupModifier = oc.d_2.l(
                    e0_2.k(J0.m_2.a(modifier, false, R.e_2.I), R.d_2(popup, 1)),
                    if (popup.O.value as Boolean) 1.0f else 0.0f,
                )
                // secondary must be a V.S0_2 that is also a V.Y_2. The content built from it runs
                // inside the node after the setup below.
                val content = d0.f_2.b(composer, 1347607057, R.h_2((secondary as V.S0_2<*>) as V.Y_2<*>, 0))
                val composerImpl = composer as V.q
                composerImpl.U(-1085885553)
                val measurePolicy = R.i_2.a
                composerImpl.U(-1323940314)
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.p()
                val constructor = D0.i_2.b
                val skippableUpdate = e0_2.j(popupModifier)
                if (composerImpl.a !is V.d_2) {
                    V.r_2.H()
                    throw NullPointerException()
                }
                composerImpl.X()
                if (composerImpl.O) {
                    composerImpl.o(constructor)
                } else {
                    composerImpl.j0()
                }
                V.r_2.T(D0.i_2.e, composerImpl, measurePolicy)
                V.r_2.T(D0.i_2.d, composerImpl, localMap)
                val setCompositeKeyHash = D0.i_2.f
                if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
                    Rb.f_2.p(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                Rb.f_2.q(0, skippableUpdate, V.x0_2(composerImpl), composerImpl, 2058660585)
                // content runs after the node setup and before four closing t calls, and cases 15
                // and 16 end with the same sequence in the same order.
                content.invoke(composerImpl, 6)
                composerImpl.t(false)
                composerImpl.t(true)
                composerImpl.t(false)
                composerImpl.t(false)
                return Unit
            }
            // Follows the kind 7 pattern for T.u_2. The states i and j must be
            // ParcelableSnapshotMutableFloatState, or the cast fails before any value is written.
            13 -> {
                val previous = (p1 as Number).toFloat()
                val target = (p2 as Number).toFloat()
                val track = primary as T.u_2
                val scoped = track.a
                (scoped.i as ParcelableSnapshotMutableFloatState).g(previous)
                (scoped.j as ParcelableSnapshotMutableFloatState).g(target)
                (secondary as Ref.FloatRef).element = previous
                return Unit
            }
            14 -> {
                val composer = p1 as V.m_2
                val changed = (p2 as Number).toInt()
                // This kind masks with 3 instead of 11. Example: changed = 6 gives 2, so it may
                // skip. changed = 1 gives 1, so the body runs.
                if (changed and 3 == 2 && (composer as V.q).B()) {
                    composer.P()
                    return Unit
                }
                // Passes primary's j, the content in secondary and 0 to T.g1_2.a.
                T.g1_2.a((primary as T.h1_2).j, secondary as d0.a_2, composer, 0)
                return Unit
            }
            15 -> {
                val composer = p1 as V.m_2
                val changed = (p2 as Number).toInt()
                if (changed and 3 == 2 && (composer as V.q).B()) {
                    composer.P()
                    return Unit
                }
                // The semantics modifier is chained first with w_2(2, primary). Below API 33, g
                // receives the bare modifier instead of the extra chain.
                val semanticsModifier = J0.m_2.a(modifier, false, T.K_2.K)
                // From API 33 on an extra modifier is chained.
                val boxModifier = oc.d_2.r(semanticsModifier, w_2(2, primary as C.t0_2))
                    .g(if (Build.VERSION.SDK_INT >= 33) oc.d_2.r(modifier, C.N_2(3, 11)) else modifier)
                val composerImpl = composer as V.q
                composerImpl.U(733328855)
                val measurePolicy = C.t_2.c(i0.a_2.G, false, composerImpl)
                composerImpl.U(-1323940314)
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.p()
                val constructor = D0.i_2.b
                val skippableUpdate = e0_2.j(boxModifier)
                if (composerImpl.a !is V.d_2) {
                    V.r_2.H()
                    throw NullPointerException()
                }
                composerImpl.X()
                if (composerImpl.O) {
                    composerImpl.o(constructor)
                } else {
                    composerImpl.j0()
                }
                V.r_2.T(D0.i_2.e, composerImpl, measurePolicy)
                V.r_2.T(D0.i_2.d, composerImpl, localMap)
                val setCompositeKeyHash = D0.i_2.f
                if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
                    Rb.f_2.p(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                // The content is read from the value of the V.S0_2 in secondary at this point,
                // after the node setup.
                Rb.f_2.q(0, skippableUpdate, V.x0_2(composerImpl), composerImpl, 2058660585)
                ((secondary as V.S0_2<*>).value as Function2<Any?, Any?, Any?>).invoke(composerImpl, 0)
                composerImpl.t(false)
                composerImpl.t(true)
                composerImpl.t(false)
                composerImpl.t(false)
                return Unit
            }
            16 -> {
                val composer = p1 as V.m_2
                val changed = (p2 as Number).toInt()
                if (changed and 0xb == 2 && (composer as V.q).B()) {
                    composer.P()
                    return Unit
                }
                // Same node setup as kind 12, built on b1 types. popup.canCalculatePosition
                // selects 1.0f or 0.0f.
                val popup = primary as b1.r_2
                val popupModifier = oc.d_2.l(
                    e0_2.k(J0.m_2.a(modifier, false, b1.b_2.K), b1.h_2(popup, 1)),
                    if (popup.canCalculatePosition) 1.0f else 0.0f,
                )
                val content = d0.f_2.b(composer, 606497925, R.h_2((secondary as V.S0_2<*>) as V.Y_2<*>, 3))
                val composerImpl = composer as V.q
                composerImpl.U(1406149896)
                val measurePolicy = b1.d_2.c
                composerImpl.U(-1323940314)
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.p()
                val constructor = D0.i_2.b
                val skippableUpdate = e0_2.j(popupModifier)
                if (composerImpl.a !is V.d_2) {
                    V.r_2.H()
                    throw NullPointerException()
                }
                composerImpl.X()
                if (composerImpl.O) {
                    composerImpl.o(constructor)
                } else {
                    composerImpl.j0()
                }
                V.r_2.T(D0.i_2.e, composerImpl, measurePolicy)
                V.r_2.T(D0.i_2.d, composerImpl, localMap)
                val setCompositeKeyHash = D0.i_2.f
                if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
                    Rb.f_2.p(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                Rb.f_2.q(0, skippableUpdate, V.x0_2(composerImpl), composerImpl, 2058660585)
                content.invoke(composerImpl, 6)
                composerImpl.t(false)
                composerImpl.t(true)
                composerImpl.t(false)
                composerImpl.t(false)
                return Unit
            }
            17 -> {
                // Each call builds a DaySelection from the slot id, the day and the new enabled
                // value, and hands it to scheduler.selections.m. Nothing here filters repeated
                // calls for the same day.
                val dayOfWeek = p1 as Weekday
                val enabled = p2 as Boolean
                val scheduler = primary as ReminderScheduler
                scheduler.selections.m(DaySelection((secondary as ReminderSlot).id, dayOfWeek, enabled))
                return Unit
            }
            18 -> {
                val composer = p1 as V.m_2
                val changed = (p2 as Number).toInt()
                if (changed and 0xb == 2 && (composer as V.q).B()) {
                    composer.P()
                    return Unit
                }
                // holder.R is invoked with secondary, the composer and 8. The cast fails unless
                // secondary is a g3.m_2.
                val holder = primary as i3.l_2
                val slot = holder.R
                slot.invoke(secondary as g3.m_2, composer, 8)
                return Unit
            }
            19 -> {
                val composer = p1 as V.m_2
                val changed = (p2 as Number).toInt()
                if (changed and 0xb == 2 && (composer as V.q).B()) {
                    composer.P()
                    return Unit
                }
                // state.H must be an i3.h_2. Its Q content receives secondary, the state itself
                // and 0x48.
                val state = primary as g3.m_2
                val anchored = state.H as i3.h_2
                val content = anchored.Q
                content.invoke(secondary as w.f_2, state, composer, 0x48)
                return Unit
            }
            20 -> {
                // A sentinel equal to PREPEND sends the snapshot to p1, and any other sentinel
                // sends it to p2. Example: another sentinel with snapshot s sets append.a = s and
                // passes s to append.b.d. A null snapshot clears a and skips d.
                val prepend = p1 as k3.y_2
                val append = p2 as k3.y_2
                val sentinel = primary as k3.H_2
                val snapshot = secondary as k3.m1_2?
                if (sentinel == k3.H_2.PREPEND) {
                    prepend.a = snapshot
                    if (snapshot != null) {
                        prepend.b.d(snapshot)
                    }
                } else {
                    append.a = snapshot
                    if (snapshot != null) {
                        append.b.d(snapshot)
                    }
                }
                return Unit
            }
            21 -> {
                val composer = p1 as V.m_2
                val changed = (p2 as Number).toInt()
                if (changed and 0xb == 2 && (composer as V.q).B()) {
                    composer.P()
                    return Unit
                }
                // pageCount is the number of question view states, or 0 while the state value is
                // null. initialPage falls back to 0 in the same way.
                val lifecycleState = com.bumptech.glide.d_2.M(primary as Ta.e_2, null, composer)
                val viewState = lifecycleState.value as TakeQuizViewState?
                val pageCount = viewState?.questionViewStates?.size ?: 0
                val initialPage = (lifecycleState.value as TakeQuizViewState?)?.viewPagerCurrentItem ?: 0
                val composerImpl = composer as V.q
                composerImpl.U(1157296644)
                // Example: pageCount going from 4 to 5 makes g report a change, so a new
                // PageCountLambda(5, 0) is built and stored with g0. When the count is unchanged,
                // the provider stored earlier is reused from K().
                val countChanged = composerImpl.g(pageCount)
                var pageCountProvider = composerImpl.K()
                // Remembered provider, recreated when the page count changes.
                if (countChanged || pageCountProvider === V.l_2.a) {
                    pageCountProvider = PageCountLambda(pageCount, 0)
                    composerImpl.g0(pageCountProvider)
                }
                composerImpl.t(false)
                // The pager is built from initialPage and the remembered provider. It is then
                // passed with the fragment and the state into E0.W_2, which becomes the AppTheme
                // content.
                val pagerState = G.K_2.a(initialPage, pageCountProvider as Function0<Int>, composerImpl, 2)
                Theming.AppTheme(
                    false,
                    false,
                    d0.f_2.b(
                        composerImpl,
                        -596819230,
                        E0.W_2(pagerState, secondary as TakeQuizFragment, lifecycleState, 5),
                    ),
                    composerImpl,
                    384,
                )
                return Unit
            }
            22 -> {
                // y.x0_2 receives longPressOffset before startOffset, and the block is launched
                // through Mb.C_2.x with primary. This kind returns true instead of Unit.
                val startOffset = (p1 as Number).toFloat()
                val longPressOffset = (p2 as Number).toFloat()
                val launchBlock = y.x0_2(secondary as y.C0_2, longPressOffset, startOffset, null)
                Mb.C_2.x(primary as Mb.A_2, null, null, launchBlock, 3)
                return true
            }
            else -> {
                // Reached by any kind without its own branch, including negative values. target is
                // passed to z0.c_2.a with primary, then target.a() runs, and the source value from
                // p2 is written into the shared LongRef.
                val target = p1 as y0.p_2
                val source = (p2 as n0.c_2).a
                z0.c_2.a(primary as z0.b_2, target)
                target.a()
                (secondary as Ref.LongRef).element = source
                return Unit
            }
        }
    }
}
