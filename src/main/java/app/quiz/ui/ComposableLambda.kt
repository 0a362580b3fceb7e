/*
 * Packs a kind number, up to three captured values and a changedBits int into one two-argument
 * Lambda, and on invoke uses kind to choose what to compose. Most kinds cast the captured values,
 * reorder them and pass them, with the composer from p1 and a flag derived from changedBits, to a
 * single target function. Kind 5 lays out a ChoiceState's control, text and optional icon against
 * references from a d1.p_2 scope. Kind 6 does the same for an ItemState's icon button, column,
 * title and optional badge, and the fallback branch does it for two optional contents. The
 * secondary constructors fix which captured slot each argument lands in, and invoke casts by that
 * layout, so a constructor and the branch it feeds must be changed together.
 */
package app.quiz.ui

import B0.N_2
import B0.e0_2
import B0.h0_2
import E0.o0_2
import N.e2_2
import T.g1_2
import T.h1_2
import T.i1_2
import T.n0_2
import T.u0_2
import V.x0_2
import androidx.compose.foundation.layout.HorizontalAlignElement
import app.quiz.choice.CheckState
import app.quiz.choice.ChoiceState
import app.quiz.choice.ItemState
import app.quiz.layout.ConstrainLambda
import app.quiz.result.ResultConstraints
import app.quiz.result.ResultSingletons
import app.quiz.theme.AppColors
import app.quiz.theme.AppTheme
import io.intercom.android.sdk.m5.conversation.states.TeamPresenceUiState
import kotlin.jvm.internal.Lambda
import app.parse.m0_2

/**
 * Lambda adapters bound to selected file-scope `@Composable` declarations.
 */
class ComposableLambda private constructor(
  private val kind: Int,
  private val captured1: Any?,
  private val captured2: Any?,
  private val captured3: Any?,
  private val changedBits: Int,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

  /**
   * Kind 1 keeps state, modifier and measurePolicy in captured1, captured2 and captured3, the same
   * order the kind 1 branch passes them to e0_2.c.
   */
  constructor(state: h0_2, modifier: i0.m_2, measurePolicy: Function2<*, *, *>, changedBits: Int) :
    this(1, state, modifier, measurePolicy, changedBits)

  /**
   * Kind 11 stores content in captured1 and state in captured3, reversing the parameter order; the
   * kind 11 branch reverses it back, passing state, modifier, content to com.bumptech.glide.d_2.c.
   */
  constructor(state: e2_2, modifier: i0.m_2, content: Function3<*, *, *, *>, changedBits: Int) :
    this(11, content, modifier, state, changedBits)

  /**
   * Kind 6 puts item in captured1, scope in captured2 and iconAction in captured3, which the kind
   * 6 branch passes to u0_2.i as a Function0<Unit>.
   */
  constructor(scope: d1.p_2, action: Function0<*>, iconAction: Function0<*>, changedBits: Int, item: ItemState) :
    this(6, item, scope, iconAction, changedBits)

  /**
   * The caller supplies the kind. function lands in captured1, scope in captured2 and value in
   * captured3, which is the layout that kind 5 (Function1, d1.p_2, ChoiceState) and the fallback
   * branch (Function3?, d1.p_2, Function3?) cast from.
   */
  constructor(scope: d1.p_2, action: Function0<*>, value: Any?, function: Function<*>, changedBits: Int, kind: Int) :
    this(kind, function, scope, value, changedBits)

  /**
   * Puts second in captured1, first in captured2 and content in captured3. For kind 4, for
   * example, first becomes the D0.g0_2 argument of o0_2.a and second the E0.f0_2 argument.
   */
  constructor(first: Any?, second: Any?, content: Function2<*, *, *>, changedBits: Int, kind: Int) :
    this(kind, second, first, content, changedBits)

  /**
   * Rotates the arguments: third goes to captured1, first to captured2 and second to captured3.
   */
  constructor(first: Any?, second: Any?, third: Any?, changedBits: Int, kind: Int) :
    this(kind, third, first, second, changedBits)

  /**
   * p1 must be the composer for every kind. p2 is read as a Number only by kinds 5, 6, 8 and the
   * fallback branch, for their early-return test.
   */
  override fun invoke(p1: Any?, p2: Any?) {
    // Sentinel compared with each value read back from K(), to tell that no constraint lambda has
    // been stored yet.
    val emptyValue = V.l_2.a
    val composer = p1 as V.m_2
    when (kind) {
      // Each delegating branch like this one sets bit 0 of changedBits before passing it to
      // V.r_2.V. For example, 0x30 becomes 0x31, and 0x31 stays 0x31.
      0 -> {
        val next = V.r_2.V(changedBits or 0b1)
        e0_2.a(captured2 as i0.m_2, captured3 as d0.a_2, captured1 as N_2, composer, next)
      }
      1 -> {
        val next = V.r_2.V(changedBits or 0b1)
        e0_2.c(captured1 as h0_2, captured2 as i0.m_2, captured3 as Function2<Any?, Any?, Unit>, composer, next)
      }
      2 -> {
        val next = V.r_2.V(changedBits or 0b1)
        oc.l_2.e(captured2 as O7.c_2, captured3 as E.t_2, captured1 as h0_2, composer, next)
      }
      3 -> {
        val next = V.r_2.V(changedBits or 0b1)
        (captured2 as E.Q).f(captured1, captured3 as d0.a_2, composer, next)
      }
      4 -> {
        val next = V.r_2.V(changedBits or 0b1)
        o0_2.a(captured2 as D0.g0_2, captured1 as E0.f0_2, captured3 as Function2<Any?, Any?, Unit>, composer, next)
      }
      5 -> {
        // and and xor share one precedence and group left to right, so this reads ((p2 and 0xb)
        // xor 2) == 0, that is, the masked bits equal 2. p2 = 2 or 6 passes, while p2 = 3 gives 1
        // and fails. Only a pass asks B(), and a true answer calls P() and returns before anything
        // is laid out.
        if (((p2 as Number).toInt() and 0xb xor 2) == 0) {
          val skippingComposer = composer as V.q
          if (skippingComposer.B()) {
            skippingComposer.P()
            return
          }
        }
        val scope = captured2 as d1.p_2
        scope.d()
        // The three references come from successive b() calls on the child scope, so they are
        // assigned in this order on each call; reordering these lines swaps which reference each
        // element gets.
        val childScope = scope.c().H as d1.p_2
        val checkboxRef = childScope.b()
        val textRef = childScope.b()
        val iconRef = childScope.b()
        val state = captured3 as ChoiceState
        val checked = state.checkState != CheckState.NOT_CHECKED
        val modifierCompanion = i0.j.G
        val composerImpl = composer as V.q
        composerImpl.U(1157296644)
        // Despite its name, this test is keyed on textRef. A new ConstrainLambda(textRef, 0) is
        // built and stored with g0 only when g reports a change or K() returned the sentinel;
        // otherwise the stored lambda is reused.
        val checkboxRefChanged = composerImpl.g(textRef)
        var checkboxConstraints = composerImpl.K()
        if (checkboxRefChanged || checkboxConstraints == emptyValue) {
          checkboxConstraints = ConstrainLambda(textRef, 0)
          composerImpl.g0(checkboxConstraints)
        }
        composerImpl.t(false)
        val checkboxModifier = d1.p_2.a(modifierCompanion, checkboxRef, checkboxConstraints as Function1<Any?, Unit>)
        // The same 9f is reused as the icon's top padding further down, and 22f is passed to d_2.h
        // after the padding is applied.
        val topPadding = 9f
        val sizedCheckboxModifier = androidx.compose.foundation.layout.d_2.h(
          androidx.compose.foundation.layout.a_2.l(checkboxModifier, 0.0f, topPadding, 0.0f, 0.0f, 13), 22f)
        composerImpl.U(1202754965)
        composerImpl.U(-9530498)
        val colors = composerImpl.m(T.W_2.a) as T.U_2
        var defaultColors = colors.N
        // The default checkbox colors are built once and cached on the colors object
        if (defaultColors == null) {
          val checkedCheckmark = T.W_2.c(colors, U.b_2.d)
          val transparent = o0.s_2.i
          val checkedToken = U.b_2.b
          val checkedBox = T.W_2.c(colors, checkedToken)
          val disabledToken = U.b_2.c
          // Every disabled entry passes 0.38f with a token color to o0.s_2.b. All of them use
          // token U.b_2.c except the disabled unchecked border, which uses U.b_2.e.
          val disabledCheckedBox = o0.s_2.b(0.38f, T.W_2.c(colors, disabledToken))
          val disabledIndeterminateBox = o0.s_2.b(0.38f, T.W_2.c(colors, disabledToken))
          val checkedBorder = T.W_2.c(colors, checkedToken)
          val uncheckedBorder = T.W_2.c(colors, U.b_2.f)
          val disabledBorder = o0.s_2.b(0.38f, T.W_2.c(colors, disabledToken))
          val disabledUncheckedBorder = o0.s_2.b(0.38f, T.W_2.c(colors, U.b_2.e))
          val disabledIndeterminateBorder = o0.s_2.b(0.38f, T.W_2.c(colors, disabledToken))
          defaultColors = T.Q(
            checkedCheckmark, transparent, checkedBox, transparent, disabledCheckedBox, transparent,
            disabledIndeterminateBox, checkedBorder, uncheckedBorder, disabledBorder, disabledUncheckedBorder,
            disabledIndeterminateBorder)
          colors.N = defaultColors
        }
        composerImpl.t(false)
        // The checkmark, box and border overrides come from the ChoiceState through oc.l_2.m,
        // while the unchecked border override is read from AppTheme.LocalColors instead.
        val boxColor = oc.l_2.m(composerImpl, state.boxColor)
        val checkmarkColor = oc.l_2.m(composerImpl, state.checkmarkColor)
        val borderColor = oc.l_2.m(composerImpl, state.borderColor)
        composerImpl.U(296610741)
        val appColors = composerImpl.m(AppTheme.LocalColors) as AppColors
        composerImpl.t(false)
        val uncheckedBorderColor = appColors.uncheckedBorder
        val unspecified = o0.s_2.j
        // Each override falls back to its default when it equals o0.s_2.j. For example, if
        // state.checkmarkColor resolves to o0.s_2.j, the checkmark uses defaultColors.a.
        val checkedCheckmark = if (checkmarkColor == unspecified) defaultColors.a else checkmarkColor
        val checkedBox = if (boxColor == unspecified) defaultColors.c else boxColor
        val checkedBorder = if (borderColor == unspecified) defaultColors.h else borderColor
        val uncheckedBorder = if (uncheckedBorderColor == unspecified) defaultColors.i else uncheckedBorderColor
        // Passes defaultColors.a through .l in the same twelve positions used when the defaults
        // were built, replacing only positions 1, 3, 8 and 9 with the resolved overrides.
        val checkboxColors = T.Q(
          checkedCheckmark, defaultColors.b, checkedBox, defaultColors.d, defaultColors.e, defaultColors.f,
          defaultColors.g, checkedBorder, uncheckedBorder, defaultColors.j, defaultColors.k, defaultColors.l)
        composerImpl.t(false)
        // checked is true for every CheckState except NOT_CHECKED. captured1 goes in as the
        // Function1 callback, and only bits 0x70 of changedBits are forwarded, so 0x36 becomes
        // 0x30.
        T.T_2.a(checked, captured1 as Function1<Any?, Unit>, sizedCheckboxModifier, false, checkboxColors, null,
          composerImpl, changedBits and 0x70)
        val struckThrough = state.isStruckThrough
        val choice = state.choice
        val text: String
        // Struck-out choices are rendered through HTML markup
        if (struckThrough) {
          // For choice text "Paris" the result is "<strike>Paris</strike>"; the other path passes
          // the text unchanged.
          val choiceText = choice.text
          text = "<strike>" + choiceText + "</strike>"
        } else {
          text = choice.text
        }
        val startPadding = 12f
        val textOffsetModifier = androidx.compose.foundation.layout.a_2.f(
          androidx.compose.foundation.layout.a_2.l(modifierCompanion, startPadding, 0.0f, 49f, 0.0f, 10), 0.0f, -1f, 1)
        composerImpl.U(1157296644)
        // Mirrors the checkbox constraint: the text is placed by ConstrainLambda(checkboxRef, 1),
        // rebuilt only when checkboxRef changes or nothing is stored yet.
        val textRefChanged = composerImpl.g(checkboxRef)
        var textConstraints = composerImpl.K()
        if (textRefChanged || textConstraints == emptyValue) {
          textConstraints = ConstrainLambda(checkboxRef, 1)
          composerImpl.g0(textConstraints)
        }
        composerImpl.t(false)
        val textModifier = d1.p_2.a(textOffsetModifier, textRef, textConstraints as Function1<Any?, Unit>)
        val textStyle = (composerImpl.m(i1_2.a) as h1_2).k_2
        val textAlign = W0.i_2(5)
        com.bumptech.glide.c_2.d(textModifier, text, state.textColor, textStyle, textAlign, true, composerImpl, 196608, 0)
        // The group opened here is closed by the t(false) after the showIcon check, so it stays
        // balanced whether or not the icon is drawn.
        composerImpl.U(-986132296)
        if (state.showIcon) {
          // Both integers are passed through as they stand. The icon reuses startPadding 12f and
          // topPadding 9f and is placed by ConstrainLambda(textRef, 2), remembered the same way as
          // the other constraints.
          val painter = m0_2.z(composerImpl, 2131230988)
          val contentDescription = Eb.a_2.M(composerImpl, 2132017537)
          val tint = (composerImpl.m(T.W_2.a) as T.U_2).w
          composerImpl.U(1157296644)
          val iconRefChanged = composerImpl.g(textRef)
          var iconConstraints = composerImpl.K()
          if (iconRefChanged || iconConstraints == emptyValue) {
            iconConstraints = ConstrainLambda(textRef, 2)
            composerImpl.g0(iconConstraints)
          }
          composerImpl.t(false)
          n0_2.a(painter, contentDescription,
            androidx.compose.foundation.layout.a_2.l(
              d1.p_2.a(modifierCompanion, iconRef, iconConstraints as Function1<Any?, Unit>), startPadding, topPadding,
              0.0f, 0.0f, 12),
            tint, composerImpl, 8, 0)
        }
        composerImpl.t(false)
      }
      6 -> {
        // Same masked-bits test as kind 5: B() is consulted only when (p2 and 0xb) equals 2.
        if (((p2 as Number).toInt() and 0xb xor 2) == 0) {
          val skippingComposer = composer as V.q
          if (skippingComposer.B()) {
            skippingComposer.P()
            return
          }
        }
        val scope = captured2 as d1.p_2
        scope.d()
        val childScope = scope.c().H as d1.p_2
        // Four references are drawn from the child scope in a fixed order, one per element of the
        // item.
        val iconButtonRef = childScope.b()
        val columnRef = childScope.b()
        val titleRef = childScope.b()
        val badgeRef = childScope.b()
        val modifierCompanion = i0.j.G
        // The icon button and the badge use fixed constraint objects from ResultConstraints. The
        // column and the title get remembered ConstrainLambda instances keyed on the reference
        // they are placed against.
        val iconButtonModifier = d1.p_2.a(modifierCompanion, iconButtonRef, ResultConstraints.iconButtonConstraints)
        val iconButtonContent = ResultSingletons.iconButtonContent
        u0_2.i(captured3 as Function0<Unit>, iconButtonModifier, false, null, null, null, null, null, null,
          iconButtonContent, composer, changedBits shr 3 and 0xe or 0x30000000, 508)
        val composerImpl = composer as V.q
        composerImpl.U(1157296644)
        // The column is placed by ConstrainLambda(iconButtonRef, 3), rebuilt only when g reports
        // iconButtonRef changed or K() returned the sentinel.
        val columnRefChanged = composerImpl.g(iconButtonRef)
        var columnConstraints = composerImpl.K()
        if (columnRefChanged || columnConstraints == emptyValue) {
          columnConstraints = ConstrainLambda(iconButtonRef, 3)
          composerImpl.g0(columnConstraints)
        }
        composerImpl.t(false)
        val columnModifier = d1.p_2.a(modifierCompanion, columnRef, columnConstraints as Function1<Any?, Unit>)
        composerImpl.U(-483455358)
        val measurePolicy = C.A_2.a(C.n_2.c, i0.a_2.S, composerImpl)
        composerImpl.U(-1323940314)
        val keyHash = composerImpl.P
        val localMap = composerImpl.p()
        val factory = D0.i_2.b
        val materialized = e0_2.j(columnModifier)
        // Emission requires composerImpl.a to be a V.d_2. Otherwise V.r_2.H() runs and a
        // NullPointerException is thrown before any node is created.
        if (composerImpl.a !is V.d_2) {
          V.r_2.H()
          throw NullPointerException()
        }
        composerImpl.X()
        // When composerImpl.O is true, o(factory) is called, otherwise j0(). The same flag also
        // forces the keyHash step below.
        if (composerImpl.O) {
          composerImpl.o(factory)
        } else {
          composerImpl.j0()
        }
        V.r_2.T(D0.i_2.e, composerImpl, measurePolicy)
        V.r_2.T(D0.i_2.d, composerImpl, localMap)
        val setKeyHash = D0.i_2.f
        // Rb.f_2.p runs only when O is set or the value from K() differs from keyHash, so an
        // unchanged keyHash is not passed again on later calls.
        if (composerImpl.O || composerImpl.K() != keyHash) {
          Rb.f_2.p(keyHash, composerImpl, keyHash, setKeyHash)
        }
        Rb.f_2.q(0, materialized, x0_2(composerImpl), composerImpl, 2058660585)
        val centerAlignment = i0.a_2.T
        val element = HorizontalAlignElement(centerAlignment)
        val item = captured1 as ItemState
        val iconPainter = m0_2.z(composerImpl, item.iconRes)
        composerImpl.U(296610741)
        val colorsLocal = AppTheme.LocalColors
        val appColors = composerImpl.m(colorsLocal) as AppColors
        composerImpl.t(false)
        // The icon is placed with HorizontalAlignElement(i0.a_2.T), tinted with
        // AppColors.iconTint, and gets null for its second argument.
        n0_2.a(iconPainter, null, element, appColors.iconTint, composerImpl, 56, 0)
        // Closes the column with the same false, true, false, false sequence that the fallback
        // branch issues as four separate t calls.
        Rb.f_2.r(composerImpl, false, true, false, false)
        val title = item.title.value.toString()
        val typography = AppTheme.typography
        val titleStyle = typography.titleStyle
        composerImpl.U(1157296644)
        val titleRefChanged = composerImpl.g(columnRef)
        var titleConstraints = composerImpl.K()
        if (titleRefChanged || titleConstraints == emptyValue) {
          // The title is placed by ConstrainLambda(columnRef, 4) with 8f padding, then passed to
          // J0.m_2.a together with SemanticsLambda(14, item).
          titleConstraints = ConstrainLambda(columnRef, 4)
          composerImpl.g0(titleConstraints)
        }
        composerImpl.t(false)
        val titleModifier = J0.m_2.a(
          androidx.compose.foundation.layout.a_2.l(
            d1.p_2.a(modifierCompanion, titleRef, titleConstraints as Function1<Any?, Unit>), 0.0f, 8f, 0.0f, 0.0f, 13),
          false, SemanticsLambda(14, item))
        val themeColorsLocal = T.W_2.a
        g1_2.b(title, titleModifier, (composerImpl.m(themeColorsLocal) as T.U_2).o, 0L, null, null, null, 0L, null, null,
          0L, 0, false, 0, 0, null, titleStyle, composerImpl, 0, 1572864, 65528)
        // The group is opened before the showBadge check and closed after it, so both paths leave
        // the same nesting.
        composerImpl.U(1194168725)
        if (item.showBadge) {
          val badgeModifier = d1.p_2.a(
            androidx.compose.foundation.layout.a_2.l(modifierCompanion, 0.0f, 6f, 14f, 0.0f, 9), badgeRef,
            ResultConstraints.badgeConstraints)
          composerImpl.U(296610741)
          val backgroundColors = composerImpl.m(colorsLocal) as AppColors
          composerImpl.t(false)
          val badgeBackground = backgroundColors.badgeBackground
          // The 3f radius shapes both the badge background and its 1f border through J.g_2.b, and
          // it is also passed twice as a padding value next to 2f.
          val cornerRadius = 3f
          val backgroundModifier = androidx.compose.foundation.a_2.b(badgeModifier, badgeBackground, J.g_2.b(cornerRadius))
          composerImpl.U(296610741)
          val borderColors = composerImpl.m(colorsLocal) as AppColors
          composerImpl.t(false)
          val borderedModifier = androidx.compose.foundation.layout.a_2.l(
            oc.d_2.o(backgroundModifier, 1f, borderColors.badgeBorder, J.g_2.b(cornerRadius)), cornerRadius, 0.0f,
            cornerRadius, 2f, 2)
          g1_2.b(Eb.a_2.M(composerImpl, 2132018021), borderedModifier, (composerImpl.m(themeColorsLocal) as T.U_2).s,
            0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.badgeStyle, composerImpl, 0,
            1572864, 65528)
        }
        composerImpl.t(false)
      }
      7 -> {
        val next = V.r_2.V(changedBits or 0b1)
        b7.b_2.d(captured2 as String, captured3 as String, captured1 as Function0<Unit>, composer, next)
      }
      8 -> {
        // Written as (p2 and 0xb) == 2, the same condition the other skipping branches express
        // with xor.
        if (((p2 as Number).toInt() and 0xb) == 2) {
          val skippingComposer = composer as V.q
          if (skippingComposer.B()) {
            skippingComposer.P()
            return
          }
        }
        // Provides captured2 as AppColors through AppTheme.LocalColors. The inner content from
        // d0.f_2.b wraps E.u_2, built from captured1 colors, captured3 content, changedBits and 5.
        val provided = AppTheme.LocalColors.a(captured2 as AppColors)
        val content = captured3 as d0.a_2
        val colors = captured1 as T.U_2
        V.r_2.a(provided, d0.f_2.b(composer, 405661371, E.u_2(colors, content, changedBits, 5)), composer, 48)
      }
      9 -> {
        val next = V.r_2.V(changedBits or 0b1)
        K.W_2.f(captured2 as i0.m_2, captured1 as M.M_2, captured3 as d0.a_2, composer, next)
      }
      10 -> {
        val next = V.r_2.V(changedBits or 0b1)
        com.google.android.gms.internal.play_billing.C_2.c(captured2 as M.k, captured1 as M.j, captured3 as d0.a_2,
          composer, next)
      }
      11 -> {
        val next = V.r_2.V(changedBits or 0b1)
        com.bumptech.glide.d_2.c(captured3 as e2_2, captured2 as i0.m_2, captured1 as Function3<Any?, Any?, Any?, Unit>,
          composer, next)
      }
      12 -> {
        val next = V.r_2.V(changedBits or 0b1)
        R.j.a(captured2 as Function0<Unit>, captured1 as N.x0_2, captured3 as d0.a_2, composer, next)
      }
      13 -> {
        val next = V.r_2.V(changedBits or 0b1)
        com.google.android.gms.internal.play_billing.C_2.g(captured2 as i0.m_2, captured3 as String,
          captured1 as TeamPresenceUiState, composer, next)
      }
      14 -> {
        val next = V.r_2.V(changedBits) or 0b1
        (captured2 as d0.a_2).c(captured3, captured1, composer, next)
      }
      15 -> {
        val next = V.r_2.V(changedBits or 0b1)
        (captured2 as f0.h_2).f(captured1, captured3 as d0.a_2, composer, next)
      }
      16 -> {
        val next = V.r_2.V(changedBits or 0b1)
        m0_2.b(captured2 as g3.m_2, captured1 as f0.c_2, captured3 as d0.a_2, composer, next)
      }
      else -> {
        // Same early-return test as kinds 5 and 6.
        if (((p2 as Number).toInt() and 0xb xor 2) == 0) {
          val skippingComposer = composer as V.q
          if (skippingComposer.B()) {
            skippingComposer.P()
            return
          }
        }
        val scope = captured2 as d1.p_2
        scope.d()
        val childScope = scope.c().H as d1.p_2
        val firstRef = childScope.b()
        val secondRef = childScope.b()
        val composerImpl = composer as V.q
        composerImpl.U(-129202635)
        val boxScope = androidx.compose.foundation.layout.b_2.a
        val alignment = i0.a_2.G
        val modifierCompanion = i0.j.G
        // Either content may be null, and a null content skips its whole box. Both references are
        // still created, so the second box can always be placed against firstRef.
        val firstContent = captured3 as Function3<Any?, Any?, Any?, Unit>?
        val secondContent = captured1 as Function3<Any?, Any?, Any?, Unit>?
        val applier = composerImpl.a
        if (firstContent != null) {
          composerImpl.U(511388516)
          // The non-short-circuit Boolean or makes both g calls run on each pass; with || the
          // g(secondRef) call would be skipped whenever secondContent changed. The first box's
          // constraint comes from V.g_2(secondContent, 15, secondRef).
          val changed = composerImpl.g(secondContent) or composerImpl.g(secondRef)
          var firstConstraints = composerImpl.K()
          if (changed || firstConstraints == emptyValue) {
            firstConstraints = V.g_2(secondContent, 15, secondRef)
            composerImpl.g0(firstConstraints)
          }
          composerImpl.t(false)
          val firstModifier = d1.p_2.a(modifierCompanion, firstRef, firstConstraints as Function1<Any?, Unit>)
          composerImpl.U(733328855)
          val measurePolicy = C.t_2.c(alignment, false, composerImpl)
          composerImpl.U(-1323940314)
          val keyHash = composerImpl.P
          val localMap = composerImpl.p()
          val factory = D0.i_2.b
          val materialized = e0_2.j(firstModifier)
          if (applier !is V.d_2) {
            V.r_2.H()
            throw NullPointerException()
          }
          composerImpl.X()
          if (composerImpl.O) {
            composerImpl.o(factory)
          } else {
            composerImpl.j0()
          }
          V.r_2.T(D0.i_2.e, composerImpl, measurePolicy)
          V.r_2.T(D0.i_2.d, composerImpl, localMap)
          val setKeyHash = D0.i_2.f
          if (composerImpl.O || composerImpl.K() != keyHash) {
            Rb.f_2.p(keyHash, composerImpl, keyHash, setKeyHash)
          }
          Rb.f_2.q(0, materialized, x0_2(composerImpl), composerImpl, 2058660585)
          // The first content gets ((changedBits shr 3) and 0x70) or 6, so changedBits 0x380
          // yields 0x76.
          firstContent.invoke(boxScope, composerImpl, changedBits shr 3 and 0x70 or 6)
          // These four calls close the box opened above in the false, true, false, false order,
          // matching Rb.f_2.r in kind 6.
          composerImpl.t(false)
          composerImpl.t(true)
          composerImpl.t(false)
          composerImpl.t(false)
        }
        // Closes the group opened with -129202635, on both the null and non-null paths of
        // firstContent.
        composerImpl.t(false)
        // Opened before the null check and closed after it, so the nesting is the same whether or
        // not secondContent exists.
        composerImpl.U(-36829776)
        if (secondContent != null) {
          // The second box wraps d_2.o(modifierCompanion, null, 3) and is placed by
          // ConstrainLambda(firstRef, 6), which is keyed only on firstRef.
          val wrapModifier = androidx.compose.foundation.layout.d_2.o(modifierCompanion, null, 3)
          composerImpl.U(1157296644)
          val firstRefChanged = composerImpl.g(firstRef)
          var secondConstraints = composerImpl.K()
          if (firstRefChanged || secondConstraints == emptyValue) {
            secondConstraints = ConstrainLambda(firstRef, 6)
            composerImpl.g0(secondConstraints)
          }
          composerImpl.t(false)
          val secondModifier = d1.p_2.a(wrapModifier, secondRef, secondConstraints as Function1<Any?, Unit>)
          composerImpl.U(733328855)
          val measurePolicy = C.t_2.c(alignment, false, composerImpl)
          composerImpl.U(-1323940314)
          val keyHash = composerImpl.P
          val localMap = composerImpl.p()
          val factory = D0.i_2.b
          val materialized = e0_2.j(secondModifier)
          if (applier !is V.d_2) {
            V.r_2.H()
            throw NullPointerException()
          }
          composerImpl.X()
          if (composerImpl.O) {
            composerImpl.o(factory)
          } else {
            composerImpl.j0()
          }
          V.r_2.T(D0.i_2.e, composerImpl, measurePolicy)
          V.r_2.T(D0.i_2.d, composerImpl, localMap)
          val setKeyHash = D0.i_2.f
          if (composerImpl.O || composerImpl.K() != keyHash) {
            Rb.f_2.p(keyHash, composerImpl, keyHash, setKeyHash)
          }
          Rb.f_2.q(0, materialized, x0_2(composerImpl), composerImpl, 2058660585)
          // The second content reads a different field of changedBits, ((changedBits shr 6) and
          // 0x70) or 6, so 0x1C00 yields 0x76.
          secondContent.invoke(boxScope, composerImpl, 6 or (changedBits shr 6 and 0x70))
          composerImpl.t(false)
          composerImpl.t(true)
          composerImpl.t(false)
          composerImpl.t(false)
        }
        composerImpl.t(false)
      }
    }
  }
}
