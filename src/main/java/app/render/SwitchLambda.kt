/*
 * Dispatches a one-argument function on an integer kind, casting the argument and the captured
 * target to the types that kind expects. Kinds 0 to 16 each return from their own branch, and any
 * other kind falls through to the last lines, which treat the target as an array of functions. The
 * branches update render nodes, feed map entries to a builder, look up users, compare dates, pack
 * colors, bind a control screen, react to size changes, build and cache border drawing, consume
 * scroll deltas and steer a traversal. Each kind must be paired with a target of the matching
 * type, or the cast throws ClassCastException.
 */
package app.render

import D0.p0_2
import V.S0_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Quiz
import controls.ControlsState
import input.TextHandler
import java.time.LocalDate
import java.time.LocalDateTime
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Ref
import modes.QuizMode
import o0.N_2
import o0.W_2
import app.parse.m0_2
import screens.ControlsScreen
import app.account2.K_2
import users.UserSource
import y.C0_2
import y.P
import z.E0_2

/**
 * kind selects the branch in invoke and target is the value captured for it; both are fixed at
 * construction.
 */
class SwitchLambda(
    val kind: Int,
    val target: Any?
) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val node = arg as app.render.C_2
                val component = target as s0.c_2
                // component.g runs first, then the optional callback i gets the same node; a null
                // callback is skipped.
                component.g(node)
                val callback = component.i
                if (callback != null) {
                    callback.invoke(node)
                }
                return Unit
            }
            1 -> {
                val builder = arg as j7.e_2
                // Builds a reference to the builder's key(String, String) method so that s8.d_2
                // can hand each entry of the target Map to it.
                val keyReference = F.B_2(2, builder, j7.e_2::class.java, "key", "key(Ljava/lang/String;Ljava/lang/String;)V", 0, 2)
                val consumer = s8.d_2(keyReference)
                (target as Map<*, *>).forEach(consumer)
                return Unit
            }
            2 -> {
                val user = arg as ParseUser
                return (target as UserSource).repository.find(user.id)
            }
            // True only when the argument date is strictly later than the target date; equal dates
            // give false.
            3 -> return (arg as LocalDate).isAfter(target as LocalDate)
            4 -> {
                val text = arg as String
                (target as TextHandler).listener.onText(text)
                return Unit
            }
            5 -> {
                // A missing or null entry for the argument gives size 0L, still wrapped in X0.k
                // like a present value.
                val state = (target as w.m_2).e.get(arg) as S0_2?
                val size = if (state != null) (state.getValue() as X0.k).a else 0L
                return X0.k(size)
            }
            6 -> {
                val color = arg as x.q
                // Each channel is passed to a_2.n with bounds: b and a with 0 to 1, c and d with
                // -0.5 to 0.5. The packed result is then converted with the target p0.c_2 and
                // wrapped in o0.s_2.
                val packed = o0.s_2.a(
                    N_2.b(
                        io.sentry.config.a_2.n(color.b, 0.0f, 1.0f),
                        io.sentry.config.a_2.n(color.c, -0.5f, 0.5f),
                        io.sentry.config.a_2.n(color.d, -0.5f, 0.5f),
                        io.sentry.config.a_2.n(color.a, 0.0f, 1.0f),
                        p0.d_2.t
                    ),
                    target as p0.c_2
                )
                return o0.s_2(packed)
            }
            7 -> {
                val state = arg as ControlsState
                val screen = target as ControlsScreen
                val mainButton: View = screen.mainButton
                val main = state.main
                // 4 is View.INVISIBLE and 0 is View.VISIBLE, so a hidden main or toggle button
                // keeps its layout space.
                mainButton.visibility = if (main.hidden) 4 else 0
                mainButton.isEnabled = main.enabled
                val toggleButton: ImageView = screen.toggleButton
                val toggle = state.toggle
                toggleButton.visibility = if (toggle.hidden) 4 else 0
                toggleButton.isEnabled = toggle.enabled
                toggleButton.setImageResource(toggle.iconRes)
                val toggleDrawable: Drawable = toggleButton.drawable
                val toggleContext: Context = toggleButton.context
                // Reads the drawable only after setImageResource, so v1.a_2.h gets the icon just
                // set, together with a value resolved from tintRes through the button's context.
                v1.a_2.h(toggleDrawable, r1.f_2.c(toggleContext, toggle.tintRes))
                val actionButton: ImageView = screen.actionButton
                val action = state.action
                actionButton.setImageResource(action.iconRes)
                val actionDrawable: Drawable = actionButton.drawable
                val actionContext: Context = actionButton.context
                v1.a_2.h(actionDrawable, r1.f_2.c(actionContext, action.tintRes))
                // The description string is resolved from the button's own resources on every
                // state update.
                actionButton.contentDescription = actionButton.resources.getString(action.descriptionRes)
                actionButton.isEnabled = action.enabled
                val extraButton: View = screen.extraButton
                val extra = state.extra
                // When extra is null the button is only disabled, and its visibility stays
                // whatever it was before.
                if (extra != null) {
                    extraButton.visibility = 0
                    extraButton.isEnabled = extra.enabled
                } else {
                    extraButton.isEnabled = false
                }
                val flagButton: View = screen.flagButton
                val flag = state.flag
                if (flag != null) {
                    flagButton.visibility = 0
                    flagButton.isEnabled = flag.enabled
                    flagButton.isActivated = flag.activated
                    flagButton.contentDescription = flagButton.resources.getString(flag.descriptionRes)
                } else {
                    // 8 is View.GONE, so an absent flag or secondary button gives up its layout
                    // space, unlike the INVISIBLE hidden buttons above.
                    flagButton.visibility = 8
                }
                val secondaryButton: View = screen.secondaryButton
                val secondary = state.secondary
                if (secondary != null) {
                    secondaryButton.visibility = 0
                    secondaryButton.isEnabled = secondary.enabled
                } else {
                    secondaryButton.visibility = 8
                }
                return Unit
            }
            8 -> {
                val quiz = arg as Quiz
                val time = target as LocalDateTime?
                return if (quiz.mode == QuizMode.LEVEL_UP && (time == null || quiz.date.isAfter(time))) {
                    true
                } else {
                    false
                }
            }
            9 -> {
                val packedSize = (arg as X0.k).a
                val size = oc.d_2.M(packedSize)
                val effect = target as y.h_2
                // The new size is compared with the stored effect.p before that field is
                // overwritten, so the resizing below runs only when the size really differs.
                val changed = !n0.f_2.b(size, effect.p)
                effect.p = oc.d_2.M(packedSize)
                if (changed) {
                    // The high 32 bits hold the width and the low 32 bits the height; e.g.
                    // 0x0000006400000032 gives width 100 and height 50.
                    val width = (packedSize shr 32).toInt()
                    val height = (packedSize and 4294967295L).toInt()
                    effect.c.setSize(width, height)
                    effect.d.setSize(width, height)
                    // e, f, j_2 and k_2 get the swapped height-by-width pair, while c, d, h and i
                    // get width by height.
                    effect.e.setSize(height, width)
                    effect.f.setSize(height, width)
                    effect.h.setSize(width, height)
                    effect.i.setSize(width, height)
                    effect.j_2.setSize(height, width)
                    effect.k_2.setSize(height, width)
                    // effect.i() and effect.e() run only after all eight sizes are set.
                    effect.i()
                    effect.e()
                }
                return Unit
            }
            10 -> {
                val cacheScope = arg as l0.c_2
                val border = target as y.p_2
                val width = border.W
                val result: l0.f_2
                // Drawing is set up only when cacheScope.b() times the width is non-negative and
                // minDimension is positive; otherwise the final else caches y.n_2.H.
                if (cacheScope.b() * width >= 0.0f && n0.f_2.d(cacheScope.G.e()) > 0.0f) {
                    // A width of zero still gives a stroke of 1; otherwise the scaled width is
                    // rounded up, e.g. cacheScope.b() of 2.5 and width 1.5 give ceil(3.75) = 4.
                    val requestedStroke = if (X0.e_2.a(border.W, 0.0f)) {
                        1.0f
                    } else {
                        Math.ceil((cacheScope.b() * border.W).toDouble()).toFloat()
                    }
                    val minDimension = n0.f_2.d(cacheScope.G.e())
                    // Caps the stroke at half of minDimension, rounded up; e.g. a requested 4 with
                    // minDimension 5 gives min(4, ceil(2.5)) = 3.
                    val strokeWidth = Math.min(requestedStroke, Math.ceil((minDimension / 2f).toDouble()).toFloat())
                    // topLeft is inset by half a stroke and borderSize is the size less one full
                    // stroke, e.g. 100 by 40 with stroke 3 gives an inset of 1.5 and a 97 by 37
                    // rectangle.
                    val halfStroke = strokeWidth / 2f
                    val topLeft = io.sentry.config.a_2.f(halfStroke, halfStroke)
                    val borderSize = m0_2.c(n0.f_2.e(cacheScope.G.e()) - strokeWidth, n0.f_2.c(cacheScope.G.e()) - strokeWidth)
                    val doubleStroke = strokeWidth * 2f
                    // When two strokes are wider than minDimension the shape is filled instead of
                    // outlined; e.g. stroke 3 on minDimension 5 gives 6 > 5, so fillArea is true.
                    val fillArea = doubleStroke > n0.f_2.d(cacheScope.G.e())
                    val outline = border.Y.createOutline_Pq9zytI(cacheScope.G.e(), cacheScope.G.getLayoutDirection(), cacheScope)
                    // Three outline types are handled, o0.G_2, o0.I_2 and o0.H_2; any other type
                    // throws NoWhenBranchMatchedException.
                    if (outline is o0.G_2) {
                        val brush = border.X
                        if (fillArea) {
                            result = cacheScope.a(K_2(outline, 12, brush))
                        } else {
                            var config = 0
                            var colorFilter: o0.k? = null
                            // Only a W_2 brush gets a color filter and config 1; any other brush
                            // keeps config 0 and a null filter. From API 29 the filter comes from
                            // o0.l_2.a.a, and before that from a PorterDuffColorFilter with mode 5
                            // mapped by N_2.H.
                            if (brush is W_2) {
                                val color = brush.a
                                colorFilter = o0.k(color, 5, if (Build.VERSION.SDK_INT >= 29) o0.l_2.a.a(color, 5) else PorterDuffColorFilter(N_2.F(color), N_2.H(5)))
                                config = 1
                            }
                            val outlinePath = outline.a as o0.h_2
                            // The bounds RectF is created once and kept on the path for reuse, and
                            // computeBounds with exact set to true fills it.
                            if (outlinePath.b == null) {
                                outlinePath.b = RectF()
                            }
                            val rect = outlinePath.b!!
                            outlinePath.a.computeBounds(rect, true)
                            val left = rect.left
                            val top = rect.top
                            val pathBounds = n0.d_2(left, top, rect.right, rect.bottom)
                            // border.V holds state that is reused across calls, with the path in
                            // d, the image in a, the canvas in b and the draw scope in c; each one
                            // is created only when it is null.
                            if (border.V == null) {
                                border.V = y.m_2()
                            }
                            val cache = border.V!!
                            var borderPath = cache.d
                            if (borderPath == null) {
                                borderPath = N_2.h()
                                cache.d = borderPath
                            }
                            val path = borderPath as o0.h_2
                            // path.g() clears the reused path before it is rebuilt from the bounds
                            // and combined with the outline through f with op 0.
                            path.g()
                            path.b(pathBounds)
                            path.f(path, outline.a, 0)
                            val bitmapRef = Ref.ObjectRef<Any?>()
                            // The bounds' c() and b() are rounded up and packed into one Long,
                            // which is read back below by shr 32 and the low mask; e.g. 10.2 by
                            // 4.0 gives 11 by 4.
                            val bitmapSize = oc.d_2.b(
                                Math.ceil(pathBounds.c().toDouble()).toFloat().toInt(),
                                Math.ceil(pathBounds.b().toDouble()).toFloat().toInt()
                            )
                            val bitmapCache = border.V!!
                            var image = bitmapCache.a
                            var canvas = bitmapCache.b
                            val currentConfig: o0.D_2? = if (image != null) o0.D_2((image as o0.e_2).a()) else null
                            val configMatches = if (currentConfig == null || !o0.D_2.a(currentConfig.a, 0)) {
                                val imageConfig: o0.D_2? = if (image != null) o0.D_2((image as o0.e_2).a()) else null
                                if (imageConfig is o0.D_2 && config == imageConfig.a) 1 else 0
                            } else {
                                1
                            }
                            var reuse = false
                            // The cached image is kept only when a canvas exists, the current size
                            // fits inside the bitmap in both dimensions, and configMatches is
                            // nonzero; otherwise both image and canvas are replaced.
                            if (image != null && canvas != null) {
                                val bitmap: Bitmap = (image as o0.e_2).a
                                if (!(n0.f_2.e(cacheScope.G.e()) > bitmap.width) && !(n0.f_2.c(cacheScope.G.e()) > bitmap.height) && configMatches != 0) {
                                    reuse = true
                                }
                            }
                            if (!reuse) {
                                // The width comes from the high 32 bits of bitmapSize and the
                                // height from the low 32 bits.
                                val newImage = N_2.f((bitmapSize shr 32).toInt(), (bitmapSize and 4294967295L).toInt(), config, 24)
                                bitmapCache.a = newImage
                                canvas = N_2.a(newImage)
                                bitmapCache.b = canvas
                                image = newImage
                            }
                            var drawScope = bitmapCache.c
                            if (drawScope == null) {
                                drawScope = q0.b_2()
                                bitmapCache.c = drawScope
                            }
                            val drawSize = oc.d_2.M(bitmapSize)
                            val layoutDirection = cacheScope.G.getLayoutDirection()
                            val drawParams = drawScope.G
                            // The scope's density, direction, canvas and size are saved here and
                            // written back after canvas.l(), so the reused draw scope is left as
                            // it was found.
                            val previousDensity = drawParams.a
                            val previousLayoutDirection = drawParams.b
                            val previousCanvas = drawParams.c
                            val previousSize = drawParams.d
                            drawParams.a = cacheScope
                            drawParams.b = layoutDirection
                            drawParams.c = canvas!!
                            drawParams.d = drawSize
                            canvas.o()
                            q0.e_2.Y(drawScope, o0.s_2.b, 0L, drawSize, 0.0f, 58)
                            // The offsets are the negated bounds origin, e.g. bounds starting at
                            // (12, 8) give (-12, -8); the same call after drawing gets the
                            // opposite values, which undoes this step.
                            val offsetX = -left
                            val offsetY = -top
                            val drawContext = drawScope.H
                            (drawContext.H as l7.c_2).m(offsetX, offsetY)
                            val stroke = q0.i_2(doubleStroke, 0f, 0, 0, 30)
                            q0.e_2.u0(drawScope, outline.a, brush, 0f, stroke, 52)
                            val drawWidth = n0.f_2.e(drawScope.e())
                            val one = 1f
                            // Each factor is (size + 1) / size, e.g. a scope 40 wide gives 41 / 40
                            // = 1.025.
                            val scaleX = (drawWidth + one) / n0.f_2.e(drawScope.e())
                            val scaleY = (n0.f_2.c(drawScope.e()) + one) / n0.f_2.c(drawScope.e())
                            val center = drawScope.a0()
                            // The size saved here is restored with V after borderPath is drawn,
                            // and the z().o() and z().l() pair brackets that scaled draw.
                            val savedSize = drawContext.G()
                            drawContext.z().o()
                            (drawContext.H as l7.c_2).l(scaleX, scaleY, center)
                            q0.e_2.u0(drawScope, borderPath, brush, 0f, null, 28)
                            drawContext.z().l()
                            drawContext.V(savedSize)
                            (drawContext.H as l7.c_2).m(-offsetX, -offsetY)
                            canvas.l()
                            drawParams.a = previousDensity
                            drawParams.b = previousLayoutDirection
                            drawParams.c = previousCanvas
                            drawParams.d = previousSize
                            (image as o0.e_2).a.prepareToDraw()
                            bitmapRef.element = image
                            result = cacheScope.a(L0.h_2(pathBounds, bitmapRef, bitmapSize, colorFilter))
                        }
                    } else if (outline is o0.I_2) {
                        val brush = border.X
                        // When oc.l_2.C is true, only the top-left radius e is passed on with a
                        // plain stroke; otherwise a path is built from the rounded rect.
                        val isSimple = oc.l_2.C(outline.a)
                        val roundRect = outline.a
                        if (isSimple) {
                            val radius = roundRect.e
                            val stroke = q0.i_2(strokeWidth, 0f, 0, 0, 30)
                            result = cacheScope.a(y.o_2(fillArea, brush, radius, halfStroke, strokeWidth, topLeft, borderSize, stroke))
                        } else {
                            if (border.V == null) {
                                border.V = y.m_2()
                            }
                            val cache = border.V!!
                            var borderPath = cache.d
                            if (borderPath == null) {
                                borderPath = N_2.h()
                                cache.d = borderPath
                            }
                            val path = borderPath as o0.h_2
                            path.g()
                            path.c(roundRect)
                            // Only when not filling is an inner rounded rect, inset by
                            // strokeWidth, combined with the outer path through op 0. Each inner
                            // corner comes from oc.d_2.J of strokeWidth and the matching outer
                            // radius, and is passed in the order top-left e, top-right f,
                            // bottom-right g, bottom-left h.
                            if (!fillArea) {
                                val innerPath = N_2.h()
                                // The inner left and top sit at strokeWidth, while the right and
                                // bottom subtract one stroke from roundRect.b() and a(); e.g. b()
                                // of 100 with stroke 3 gives a right edge of 97.
                                val innerRight = roundRect.b() - strokeWidth
                                val innerBottom = roundRect.a() - strokeWidth
                                val topLeftRadius = oc.d_2.J(strokeWidth, roundRect.e)
                                val topRightRadius = oc.d_2.J(strokeWidth, roundRect.f)
                                val bottomLeftRadius = oc.d_2.J(strokeWidth, roundRect.h)
                                val bottomRightRadius = oc.d_2.J(strokeWidth, roundRect.g)
                                innerPath.c(n0.e_2(strokeWidth, strokeWidth, innerRight, innerBottom, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius))
                                path.f(path, innerPath, 0)
                            }
                            result = cacheScope.a(K_2(path, 13, brush))
                        }
                    } else {
                        if (outline !is o0.H_2) {
                            throw NoWhenBranchMatchedException()
                        }
                        val brush = border.X
                        // A filled rectangle starts at n0.c_2.b and covers the full size with
                        // q0.h_2.a. A stroked one uses the half-stroke inset, borderSize and a
                        // strokeWidth stroke.
                        val offset = if (fillArea) n0.c_2.b else topLeft
                        val rectSize = if (fillArea) cacheScope.G.e() else borderSize
                        val style: q0.f_2 = if (fillArea) q0.h_2.a else q0.i_2(strokeWidth, 0f, 0, 0, 30)
                        result = cacheScope.a(w.B_2(brush, offset, rectSize, style, 1))
                    }
                } else {
                    result = cacheScope.a(y.n_2.H)
                }
                return result
            }
            11 -> {
                val handler = target as y.w_2
                // X is invoked only while V is true; otherwise the call does nothing.
                if (handler.V) {
                    handler.X.invoke()
                }
                return Unit
            }
            12 -> {
                val coordinates = arg as B0.r_2
                val node = target as P
                if (node.S) {
                    node.T.invoke(coordinates)
                    // S is checked again after T runs, so if it is false by then, g(y.N_2.a) is
                    // not called. Its result is invoked with the coordinates only when it is
                    // non-null.
                    val callback: Function1<Any?, Any?>? = if (node.S) node.g(y.N_2.a) as Function1<Any?, Any?>? else null
                    if (callback != null) {
                        callback.invoke(coordinates)
                    }
                }
                return Unit
            }
            13 -> {
                val floatValue = (arg as Number).toFloat()
                val scrollState = target as C0_2
                // Adds the delta and the fractional remainder e to the current integer value, then
                // passes the sum to a_2.n with bounds 0 and d; e.g. value 10, remainder 0.4 and
                // delta 2.3 give a total of 12.7.
                val total = scrollState.a.e() + floatValue + scrollState.e
                val clamped = io.sentry.config.a_2.n(total, 0.0f, (scrollState.d.e() as Number).toFloat())
                val changed = if (total != clamped) 1 else 0
                val value: ParcelableSnapshotMutableIntState = scrollState.a
                val consumed = clamped - (value.e().toFloat() as Number).toFloat()
                // Only the rounded part is added to the int state. The rest, consumed minus
                // rounded, is stored in e for the next call, so fractions add up over calls
                // instead of being dropped.
                val rounded = Eb.a_2.J(consumed)
                value.g(value.e() + rounded)
                scrollState.e = consumed - rounded.toFloat()
                // Returns consumed only when the bounds altered the total; otherwise it returns
                // the original delta unchanged.
                return if (changed != 0) consumed else floatValue
            }
            14 -> {
                val action: p0_2
                // At the first node whose V is true, the captured flag is set to false and
                // traversal is cancelled; every other node lets traversal continue.
                if ((arg as y0.j).V) {
                    (target as Ref.BooleanRef).element = false
                    action = p0_2.CancelTraversal
                } else {
                    action = p0_2.ContinueTraversal
                }
                return action
            }
            15 -> {
                val error = arg as Throwable?
                val node = target as app.pointer.B_2
                val continuation = node.I
                if (continuation != null) {
                    continuation.m(error)
                }
                node.I = null
                return Unit
            }
            16 -> {
                val coordinates = arg as B0.r_2
                (target as E0_2).g0.Z = coordinates
                return Unit
            }
        }
        // Only kinds outside 0 to 16 reach this point. The target must be an array of one-argument
        // functions, and it is passed with 6 to D9.d_2.
        val storeCreator = arg as Cb.f_2
        return D9.d_2(storeCreator, 6, target as Array<Function1<Any?, Any?>>)
    }
}
